/*
 * Serializable cache of character-to-pinyin mappings and the pinyin string list, saved with Java
 * object serialization to a fixed file under the app's private files directory. load returns null
 * when the file is missing or cannot be read, and PinyinTable then creates an empty store. save
 * deletes any old file before writing and always returns 0, printing I/O errors instead of passing
 * them on.
 */
package com.jallaren.cc.hz2py;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PinyinStore implements Serializable {
	
	/**
	 * Keys are Integer character codes and values are pinyin strings, which is how PinyinTable
	 * puts and gets them.
	 */
	HashMap charMap = null;

	protected ArrayList pinyinList = null;

	public PinyinStore() {
		charMap = new HashMap();
		pinyinList = new ArrayList();
	}

	public static PinyinStore load(Context context) {
		File cacheFile = new File(getFilePath(context));
		if (cacheFile == null || !cacheFile.exists()) {
			PinyinTable.log("Load info no file");
			return null;
		}
		PinyinTable.log("Load info filename " + cacheFile.getAbsolutePath());
		PinyinStore p = null;
		try {
			FileInputStream fis = new FileInputStream(cacheFile);
			try {
				ObjectInputStream is = new ObjectInputStream(fis);
				p = (PinyinStore) is.readObject();
				is.close();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}
		return p;
	} 

	private static String getFilePath(Context context) {
		// Creates the hz2py directory on first use so the file stream can be opened.
		String path = context.getFilesDir().getAbsolutePath() + "/hz2py";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		path = path + "/HZ2PYData.dat";
		return path;
	}

	public int save(Context context) {
		File cacheFile = new File(getFilePath(context));
		PinyinTable.log("Save info filename " + cacheFile.getAbsolutePath());
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(this);
				os.close();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
