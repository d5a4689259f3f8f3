// Stand-in for the instant-messaging SDK's path helper (com.easemob.util.o): o.a().b() is the folder of chat
// images, under the files folder of the context given to EMChat.init (a temporary folder before that).
package com.easemob.util;

import android.content.Context;
import java.io.File;

public class o {
	private static final o INSTANCE = new o();
	private static volatile File root = new File(System.getProperty("java.io.tmpdir"), "easemob");

	public static o a() {
		return INSTANCE;
	}

	public static void init(Context context) {
		File files = context.getExternalFilesDir(null);
		root = files != null ? files : context.getFilesDir();
	}

	/** The chat image folder, made if missing. */
	public File b() {
		File dir = new File(root, "image");
		dir.mkdirs();
		return dir;
	}
}
