/*
 * Encrypts and decrypts files in 256-byte chunks. Each full chunk read goes through DES in ECB
 * mode without padding, and a shorter read is xored byte by byte with a key decoded from Base64.
 * encryptFile and decryptFile run the same loop and differ only in calling encryptBlock or
 * decryptBlock, since xor undoes itself. The DES key is built once at class load, and the decoded
 * xor key is cached in a static field that all calls share.
 */
package com.jallaren.cc.common;

import android.util.Base64;

import com.jallaren.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 对文件进行加解密，每256个byte为一块采用DES加密（DES/ECB/NoPadding），不足256个byte的部分用xor加密
 */
public abstract class FileCipher {
	static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Stays null if createDesKey catches an exception.
	 */
	public static  Key desKey = createDesKey(keyBytes);
	public static String encodedXorKey = "Nl4pKDktcDM1YSUzIzRTITRTMCkkWXQlXiY1KGouZ14mbygqMCkkWXYhI09ANkdwR0A9KzNqLiY2XikoMC09MQ==";
	/**
	 * Cached decoded key, filled on first use by getXorKey; keyLength holds its length for the
	 * wrap in the xor loops.
	 */
	static byte[] xorKey = null;
	static int keyLength = 0;
	
	/**
	 * Encrypts source file <code>srcFile</code> to <code>dstFile</code>:
	 * full 256-byte blocks with DES/ECB, the rest with the xor key.
	 */
	public static void encryptFile(String  srcFile, String dstFile)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Opened before the try, so a missing source throws before any destination file is
		// created.
		FileInputStream fis=new FileInputStream(srcFile);
		FileOutputStream fos=null;
		try {
		
		File fout = new File(dstFile);
	    if( fout.exists() == false)
	    	fout.createNewFile();
	      
		fos=new FileOutputStream(fout);
		int c;
		
		// Xor position starts at 0 for each file and is not reset between chunks.
		int keyIndex = 0;
	    // 256 is a multiple of the 8-byte DES block, so NoPadding accepts a full chunk and returns
	    // exactly 256 bytes.
	    byte[] buffer = new byte[512/2];
	    while((c = fis.read(buffer, 0, 256)) != -1)
	    {
	    	if(c == 256)
	    	{
	    		// encryptBlock returns a new array, so buffer is replaced and the next read fills
	    		// that array.
	    		buffer = encryptBlock(buffer);
	    		fos.write(buffer);
	    	}
	    	else
	    	{
	    		xorKey = getXorKey();
	    		keyLength = xorKey.length;
	    		// Example: a 600-byte file gives two DES chunks, then an 88-byte read xored with
	    		// key bytes from index 0 onward, wrapping to 0 whenever keyIndex reaches
	    		// keyLength.
	    		for (int i = 0; i < c; i++)
	    		{
	    			buffer[i] = (byte)(buffer[i] ^ xorKey[keyIndex++]);
	    			if(keyIndex == keyLength)
	    				keyIndex = 0;
	    		}
	    		// Only the c bytes read are written, so the output is as long as the input.
	    		fos.write(buffer, 0, c);
	    	}
	    }
	    
	    LogUtil.debug("c="+c);
		} finally {
	    // The nested finally still closes the output if closing the input throws.
	    try {
	    	fis.close();
	    } finally {
	    	if (fos != null)
	    		fos.close();
	    }
		}
	}
	
	/**
	 * Returns the xor key, decoding it on first use.
	 * @return xor key
	 */
	public static byte[] getXorKey()
	{
		if(xorKey == null)
			xorKey = Base64.decode(encodedXorKey, Base64.DEFAULT);
		return xorKey;
	}
	
	/**
	 * Decrypts a block with DES/ECB without padding.
	 * @throws javax.crypto.BadPaddingException 
	 * @throws javax.crypto.IllegalBlockSizeException 
	 * @throws javax.crypto.NoSuchPaddingException 
	 */
	public static byte[] decryptBlock(byte[] block) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException,NoSuchPaddingException{
		Cipher cipherDesDecrypt = Cipher.getInstance("DES/ECB/NoPadding");
		cipherDesDecrypt.init(Cipher.DECRYPT_MODE,desKey);
		return cipherDesDecrypt.doFinal(block);
	}

	/**
	 * Decrypts source file <code>srcFile</code> to <code>dstFile</code>:
	 * full 256-byte blocks with DES/ECB, the rest with the xor key.
	 */
	public static void decryptFile(String srcFile, String dstFile)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int c;
		
		FileInputStream fis=new FileInputStream(srcFile);
		FileOutputStream fos=null;
		try {
		
		File fout = new File(dstFile);
	      if( fout.exists() == false)
	                  fout.createNewFile();
	      
		fos=new FileOutputStream(fout);
	
		int keyIndex = 0;
	    byte[] buffer = new byte[512/2];
	     // A full chunk is DES-decrypted, and a shorter one is xored with the same key sequence
	     // from index 0, which restores the bytes encryptFile wrote.
	     while((c = fis.read(buffer, 0, 256)) != -1)
	     {
	    	 if(c == 256)
	    	 {
	    		 buffer = decryptBlock(buffer);
	    		 fos.write(buffer);
	    	 }
	    	 else
	    	 {
	    		xorKey = getXorKey();
	         	keyLength = xorKey.length;
	    		 
	    		 for (int i = 0; i < c; i++)
		    		{
		    			buffer[i] = (byte)(buffer[i] ^ xorKey[keyIndex++]);
		    			if(keyIndex == keyLength)
		    				keyIndex = 0;
		    		}
	    		 fos.write(buffer, 0, c);
	    	 }
	     }
	     
	    
		} finally {
		try {
			fis.close();
		} finally {
			if (fos != null)
				fos.close();
		}
		}
	}

	/**
	 * Encrypts a block with DES/ECB without padding.
	 * @throws javax.crypto.BadPaddingException 
	 * @throws javax.crypto.IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 */
	public static byte[] encryptBlock(byte[] block) throws InvalidKeyException,
			NoSuchAlgorithmException,BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		Cipher cipherDesEncrypt = Cipher.getInstance("DES/ECB/NoPadding");
		cipherDesEncrypt.init(Cipher.ENCRYPT_MODE, desKey);
		return cipherDesEncrypt.doFinal(block);
		
	}
	
	private static Key createDesKey(byte[] keyBytes){
		Key desKey = null;
		try{
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			desKey = secretKeyFactory.generateSecret(desKeySpec);
		}catch(Exception e){
			e.printStackTrace();
		}
		return desKey;
	}
}
