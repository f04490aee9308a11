/*
 * Static helpers for contact backup files kept in the app's private files directory.
 * buildBackupFile joins a common file and a private file into one file marked with
 * [common]...[/common] and [private ...]...[/private] blocks. splitSections parses that same
 * layout back into a common file and private_data. mergeSmsCallData concatenates an SMS file and a
 * call-log file into smsandcall_data, and countVCards counts the entries in a vCard file. Every
 * method catches and prints its exceptions instead of throwing, so a failure shows only as missing
 * or partial output or a fallback return value.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

import com.jallaren.LogUtil;

public class ContactFileUtils {
  
  public static final String sdCardPath = Environment.getExternalStorageDirectory().getPath(); //SD卡根目录路径
 
  public static String pendingPath = "";
  
  public static boolean busy = false;
  
  /**
   * Counts the lines that start exactly with BEGIN:VCARD, one per vCard entry; the match is
   * case-sensitive and allows no leading space, so a file with three contacts returns 3. A missing
   * file returns 0, and a read error partway through returns the count reached so far.
   */
  public static int countVCards(String filePath){
    
    FileInputStream is;
    InputStreamReader isr;
    BufferedReader reader = null;
    int count = 0;
    try {
      is = new FileInputStream(filePath);
      isr = new InputStreamReader(is);
      reader = new BufferedReader(isr);
      String line = null;
      do {
        line = reader.readLine();
        if(line != null){
          if(line.indexOf("BEGIN:VCARD") == 0){
            count++;
          }
        }
      } while (line != null);
      is.close();
      reader.close();
    } catch (Exception e1) {
      e1.printStackTrace();
    } finally{
      if(reader != null){
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return count;
  }
  
  // 网络文件的绝对路径
  public static String getNetworkFilePath(Context mContext) {
    return mContext.getFileStreamPath("jallaren_network").getAbsolutePath();
  }
  
  /**
   * Reads the file in 1 KB chunks, decodes the bytes with the platform default charset and trims
   * surrounding whitespace. Returns null when the file is absent or reading fails, and an empty
   * string for a blank file.
   */
  public static String readFileToString(Context context, File file) {
    String result = null;
    if(file.exists()){
      try {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
          baos.write(buffer, 0, len);
        }
        baos.close();
        in.close();

        result = baos.toString().trim();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  public static String getSmsCallBindPath(Context mContext) {
    return mContext.getFileStreamPath("smsandcall_data.bind").getAbsolutePath();
  }
  
  /* 
   * 将短信和通话记录两个文件合并到smsandcall_data中，合并后删除源文件
   */
  public static void mergeSmsCallData(Context context, String smsPath, String callPath) {
    BufferedWriter writer = null;
    File callFile = context.getFileStreamPath(callPath);
    File smsFile = context.getFileStreamPath(smsPath);
    File finalFile = context.getFileStreamPath("smsandcall_data");
    // Removing any earlier result first keeps text from a previous merge out of the new file.
    if (finalFile.exists()) {
      finalFile.delete();
    }
    try {
      finalFile.createNewFile();
      // The writer opens lazily and is shared by both copies, with SMS lines first and call lines
      // after. If both sources are missing or empty, the newly created smsandcall_data stays
      // empty.
      if (fileHasContent(smsFile)) {
        if(writer == null){
          writer = new BufferedWriter(new FileWriter(finalFile));
        }
        copyFileContent(writer, smsFile);
        LogUtil.debug("write2="+writer);
      }
      if (fileHasContent(callFile)) {
        if(writer == null){
          writer = new BufferedWriter(new FileWriter(finalFile));
        }
        LogUtil.debug("write="+writer);
        copyFileContent(writer, callFile);
        LogUtil.debug("write1="+writer);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
    	
    	//Test code
    	LogUtil.debug("finalFile="+finalFile.length());
    	File fileTest = finalFile;
    	  try {
    		  // Logs the output size and its first 1024 bytes decoded as UTF-8. This runs before
    		  // the writer is closed, so text still buffered in it is not in the log.
    		  FileInputStream fin = new FileInputStream(fileTest);
    		  byte[] temp = new byte[1024];
					fin.read(temp);
					LogUtil.debug("content="+EncodingUtils.getString(temp, "UTF-8"));
					fin.close();
	      } catch (java.io.IOException e3) {
	        e3.printStackTrace();
	      } 
    	  
    	  //Test code end
        try {
          // Closing the writer flushes the merged text to disk. Deleting the sources here in
          // finally removes them even when a copy above threw.
          if (writer != null) {
            writer.close();
          }
          if (callFile != null) {
            callFile.delete();
          }
          if (smsFile != null) {
            smsFile.delete();
          }
        } catch (java.io.IOException e3) {
          e3.printStackTrace();
        } 
      }
  }
  /**
   * Replaces the named file in the files directory with the bytes of str in the platform default
   * charset. An empty str leaves an existing, empty file, which splitSections uses to reset its
   * common output.
   */
  public static void writeStringToFile(Context context, String fileName, String str) {
    File file = context.getFileStreamPath(fileName);
    if (file.exists()) {
      file.delete();
    }
    FileOutputStream fos = null;
    try {
      file.createNewFile();
      fos = new FileOutputStream(file);
      fos.write(str.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }finally{
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  /*
   * 将公有和私有文件的内容复制到同一个文件netqin_network.vcf中，并分别加上[common]和[private]标签。
   */
  public static void buildBackupFile(Context context, String privateFileName,
      String publicFileName) {
    BufferedWriter write = null;
    LogUtil.debug("publicFileName="+publicFileName);
    File commomFile = context.getFileStreamPath(publicFileName);
    LogUtil.debug("commomFile="+commomFile);
    File privateFile = context.getFileStreamPath(privateFileName);
    File file = context.getFileStreamPath("jallaren_network.vcf");
    if (file.exists()) {
      file.delete();
    }

    try {
      file.createNewFile();
      // A section is written only for a source that exists and is non-empty, common before
      // private. With both sources empty, jallaren_network.vcf stays a new empty file.
      if (fileHasContent(commomFile)) {
        write = new BufferedWriter(new FileWriter(file));
        write.write("[common]\r\n");
        LogUtil.debug("write="+write);
        copyFileContent(write, commomFile);
        write.write("[/common]\r\n");
        LogUtil.debug("write1="+write);
      }
      if (fileHasContent(privateFile)) {
        if(write == null){
          write = new BufferedWriter(new FileWriter(file));
        }
        // splitSections finds this opening line through the "[private" substring, and finds the
        // closing lines through "[/common]" and "[/private]".
        write.write("[private tag=\"NqCmPrivate\"]\r\n");
        copyFileContent(write, privateFile);
        write.write("[/private]\r\n");
        LogUtil.debug("write2="+write);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if(write != null){
        try {
          write.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

  /*
   * 将源文件内容拷贝到目的文件中。即将sourceFile中的内容拷贝到writer中
   */
  private static void copyFileContent(BufferedWriter writer, File sourceFile) {
    // Copies line by line, so LF or CRLF endings in the source both come out as CRLF, and a last
    // line without a newline gains one. The caller owns the writer and closes it; a read failure
    // stops the copy partway.
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(sourceFile));
      String temp = null;
      while ((temp = reader.readLine()) != null) {
        writer.write(temp + "\r\n");
      }
      LogUtil.debug("temp="+temp);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * False both for a missing file and for a zero-length one.
   */
  public static boolean fileHasContent(File file) {
    return file.exists() && file.length() > 0;
  }
  
  /*
   * 将通讯录vcard中的公共数据与保护区进行分离.
   * 生成的文件放在应用的files目录下，公共部分以源文件名命名，保护区为private_data
   */
  public static void splitSections(Context context, String localFilePath) {
    String privateTagBegin = "[private";
    String privateTagEnd = "[/private]";
    String commonTagBegin = "[common]";
    String commonTagEnd = "[/common]";
    BufferedReader reader = null;
    BufferedWriter commonWriter = null;
    BufferedWriter privateWriter = null;
    // 公共区与保护区的状态分别记录，公共区优先写入
    int startState = 0;
    int inPrivate = 0;
    boolean isCommonWrite = false;
    boolean isPrivateWrite = false;
    File commonFile;
    File privateFile;
    
    // The common output takes the last path segment as its name: "/sdcard/bak/contacts.vcf" gives
    // "contacts.vcf". A path without "/" makes lastIndexOf return -1, so the whole string is used.
    int index = localFilePath.lastIndexOf("/");
    String fileName = localFilePath.substring(index + 1);
    try {
      reader = new BufferedReader(new FileReader(localFilePath));
      String line = null;
      while ((line = reader.readLine()) != null) {

        // Marker lines only switch state and are never copied. Each opening marker deletes and
        // recreates its output file, so a second [common] block replaces what the first one wrote.
        if (line.contains(commonTagBegin)) {
          if (commonWriter != null) {
            commonWriter.close();
          }
          commonFile = context.getFileStreamPath(fileName);
          if (commonFile.exists()) {
            commonFile.delete();
          }
          commonFile.createNewFile();
          commonWriter = new BufferedWriter(new FileWriter(commonFile));
          startState = 1;
          continue;
        } else if (line.contains(privateTagBegin)) {
          if (privateWriter != null) {
            privateWriter.close();
          }
          privateFile = context.getFileStreamPath("private_data");
          if (privateFile.exists()) {
            privateFile.delete();
          }
          privateFile.createNewFile();
          privateWriter = new BufferedWriter(new FileWriter(privateFile));
          inPrivate = 1;
          continue;
        } else if (line.contains(commonTagEnd)) {
          startState = 0;
          continue;
        } else if (line.contains(privateTagEnd)) {
          inPrivate = 0;
          continue;
        }

        // commonWriter is non-null here because startState becomes 1 only after the writer is
        // created. Lines outside any section, such as text before the first marker, are dropped.
        if (startState != 0) {
          isCommonWrite = true;
          commonWriter.write(line + "\r\n");
        } else if (inPrivate != 0) {
          isPrivateWrite = true;
          privateWriter.write(line + "\r\n");
        }
      }
      // 如果保护区没有内容，则删除private_data文件内容。
      if (!isCommonWrite) {
        // When no common line was written, the common file is reset to empty. It is created empty
        // even if the input had no [common] marker at all.
        writeStringToFile(context, fileName, "");
      }
      if (!isPrivateWrite) {
        privateFile = context.getFileStreamPath("private_data");
        if (privateFile.exists()) {
          privateFile.delete();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
        if (commonWriter != null) {
          commonWriter.close();
        }
        if (privateWriter != null) {
          privateWriter.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
