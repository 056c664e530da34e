/*
 * Extracts each entry of a zip file under a destination directory, stops at the first failure and
 * reports the outcome as a State code. Subclasses supply hasSpace. Unless overrideAll or skipAll
 * is set, an optional OnFileExist listener decides what happens to files that already exist, and a
 * choice of OVERRIDE_ALL or SKIP_ALL sets the matching flag. The cancel flag, both policy flags
 * and the 4096-byte buffer live on the instance, so one instance serves one extraction at a time.
 */
package com.dornetec.nx5syz.comm.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public abstract class UnZiper {

	/**
	 * The setters keep at most one of these two flags true.
	 */
	private boolean overrideAll = false;
	private boolean skipAll = false;

	/**
	 * Checked between entries and between buffer writes. A cancel inside a write leaves a partial
	 * file, and unzip returns CANCLE.
	 */
	private boolean cancle = false;

	public void cancle() {
		cancle = true;
	}

	public void setOverrideAll(boolean overrideAll) {
		this.overrideAll = overrideAll;
		if (overrideAll) {
			this.skipAll = false;
		}
	}

	public void setSkipAll(boolean skipAll) {
		this.skipAll = skipAll;
		if (skipAll) {
			this.overrideAll = false;
		}
	}

	private byte[] buf = new byte[4096];

	public int unzip(File src, String destDir) {
		if (!prepared(src, destDir)) {
			return State.FAILED;
		}
		ZipFile zip;
		try {
			zip = new ZipFile(src);
		} catch (ZipException e) {
			return State.BAD_ZIP;
		} catch (IOException e) {
			return State.FAILED;
		}

		Enumeration<? extends ZipEntry> srcEntries = zip.entries();
		// An archive with no entries returns EMPTY_ZIP rather than OK.
		if (srcEntries == null || !srcEntries.hasMoreElements()) {
			closeZip(zip);
			return State.EMPTY_ZIP;
		}
		String savePath = destDir;
		// With the separator added, entry names join by plain concatenation: /sdcard/out plus
		// a/b.txt gives /sdcard/out/a/b.txt.
		if (!savePath.endsWith(File.separator)) {
			savePath += File.separator;
		}
		InputStream input;
		ZipEntry zipEntry;
		while (srcEntries.hasMoreElements()) {
			if (cancle) {
				closeZip(zip);
				return State.CANCLE;
			}
			zipEntry = srcEntries.nextElement();
			String unzipFileTarget = savePath + zipEntry.getName();
			// entries must not escape the destination directory
			if (!isInsideDir(savePath, unzipFileTarget)) {
				closeZip(zip);
				return State.FAILED;
			}
			if (zipEntry.isDirectory()) {
				if (!mkdir4Unzip(unzipFileTarget)) {
					closeZip(zip);
					return State.FAILED;
				}
				continue;
			}

			// ZipEntry.getSize returns -1 when the archive does not record the size, and that
			// value reaches hasSpace unchanged.
			if(!hasSpace(savePath,zipEntry.getSize())){
				closeZip(zip);
				return State.NO_SPACE;
			}
			input = getEntryInput(zip, zipEntry);
			if (null == input) {
				closeZip(zip);
				return State.FAILED;
			}

			if (!unzipFile(input, unzipFileTarget)) {
				closeIO(input);
				closeZip(zip);
				return State.FAILED;
			}
			closeIO(input);

		}

		closeZip(zip);
		// A cancel raised by the listener or during the last entry's write still yields CANCLE
		// here, since the loop checks the flag only before each entry.
		return cancle ? State.CANCLE : State.OK;
	}

	/**
	 * Called before each file entry with the destination root and the entry's size; returning
	 * false ends the run with NO_SPACE.
	 */
	public abstract boolean hasSpace(String path, long fileSize);

	private InputStream getEntryInput(ZipFile zip, ZipEntry zipEntry) {
		if (null == zipEntry) {
			return null;
		}
		try {
			return zip.getInputStream(zipEntry);
		} catch (IOException e) {
		}
		return null;
	}

	private boolean unzipFile(InputStream input, String target) {
		boolean succ = true;

		File targetFile = new File(target);
		File targetDir = targetFile.getParentFile();
		if (!targetDir.exists() && !targetDir.mkdirs()) {
			succ = false;
		} else if (!targetFile.exists()) {
			succ = writeFile(input, targetFile);
		} else {
			// Skipping leaves succ true, so the loop moves on, and unzip closes the unread entry
			// stream.
			if (skipAll) {

			} else if (overrideAll) {
				succ = deleteAndWrite(input, targetFile);
			} else {
				// Without a listener, an existing file is overwritten.
				if (null == onFileExistListener) {
					succ = deleteAndWrite(input, targetFile);
				} else {
					int choice = onFileExistListener.onFileExist(targetFile);
					switch (choice) {
					case OnFileExist.CANCLE:
						cancle();
						break;
					case OnFileExist.OVERRIDE:
						succ = deleteAndWrite(input, targetFile);
						break;
					case OnFileExist.OVERRIDE_ALL:
						succ = deleteAndWrite(input, targetFile);
						this.setOverrideAll(true);
						break;
					case OnFileExist.SKIP:
						break;
					case OnFileExist.SKIP_ALL:
						this.setSkipAll(true);
						break;
					// Any unlisted choice is treated as OVERRIDE.
					default:
						succ = deleteAndWrite(input, targetFile);
						break;
					}
				}
			}
		}
		return succ;
	}

	public OnFileExist onFileExistListener;

	public interface State {
		int OK = 5;
		int FAILED = 7;
		int BAD_ZIP = 6;
		int CANCLE = 4;
		int EMPTY_ZIP = 8;
		int NO_SPACE = 9;
	}

	public interface OnFileExist {
		int SKIP = 0;
		int SKIP_ALL = 1;
		int OVERRIDE = 2;
		int OVERRIDE_ALL = 3;
		/**
		 * The same value as State.CANCLE. Returning it stops the run, and unzip returns CANCLE.
		 */
		int CANCLE = 4;

		int onFileExist(File targetFile);
	}

	private boolean deleteAndWrite(InputStream input, File targetFile) {
		boolean succ = true;
		if (targetFile.exists()) {
			succ = targetFile.delete();
			if (succ) {
				succ = writeFile(input, targetFile);
			}
		} else {
			succ = writeFile(input, targetFile);
		}
		return succ;
	}

	private boolean writeFile(InputStream input, File targetFile) {
		boolean succ = true;

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(targetFile, false);
			// A cancel stops the copy but leaves succ true, so unzip learns of it only from the
			// flag.
			for (int len = 0; (len = input.read(buf)) != -1;) {
				if (cancle) {

					break;
				}
				out.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			succ = false;

		} catch (IOException e) {
			succ = false;

		}
		// Closes the entry input as well as the output.
		closeIO(input, out);
		return succ;
	}

	private void closeIO(Closeable... cs) {
		for (Closeable c : cs) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void closeZip(ZipFile zip) {
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
			}
		}
	}

	private boolean mkdir4Unzip(String path) {
		File dir = new File(path);
		if (dir.exists()) {
			return true;
		}
		return dir.mkdirs();
	}

	/**
	 * Compares canonical paths, so with savePath /sdcard/out/ the entry ../a.txt resolves to
	 * /sdcard/a.txt and is rejected. The added separator stops a sibling such as /sdcard/outside
	 * from passing as a prefix match.
	 */
	private boolean isInsideDir(String dir, String target) {
		try {
			String dirPath = new File(dir).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			return targetPath.equals(dirPath)
					|| targetPath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks only that the source exists and destDir is non-empty; the destination need not exist
	 * yet, since directories are created per entry.
	 */
	private boolean prepared(File src, String destDir) {
		if (src == null || !src.exists()) {

			return false;
		}
		if (destDir == null || destDir.length() == 0) {

			return false;
		}
		return true;
	}

}
