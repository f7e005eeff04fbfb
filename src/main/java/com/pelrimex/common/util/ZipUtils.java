/*
 * Packs a folder into a zip archive and unpacks an archive into a folder. zipFolder writes each
 * file directly under the folder as a top-level entry and hands each subfolder to addToZip.
 * addToZip recurses and builds slash-joined relative entry names. unzip walks every entry and
 * converts backslashes in its name through normalizeSeparators. It then resolves the entry against
 * the target folder and uses isWithin to skip entries whose canonical path falls outside that
 * folder. Entries that pass are written to disk and given mode 755 with chmod. zipFolder reports
 * failure by returning false, while unzip rethrows.
 */
package com.pelrimex.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip与unZip工具类
 */
public class ZipUtils {

	/**
	 * 缓存大小
	 */
	private static final int BUFFER_SIZE = 2048;

	/**
	 * 压缩文件
	 * 
	 * @param zip
	 *            保存的压缩文件名
	 * @param zipPath
	 *            要压缩的文件夹
	 * @return 成功返回true，出错返回false
	 */
	public static boolean zipFolder(String zip, String zipPath) {
		File[] srcFile;
		File zipFile;
		try {
			File file = new File(zipPath);
			// listFiles returns null when zipPath is not a readable directory; the loop below then
			// throws NullPointerException, which the catch turns into false.
			srcFile = file.listFiles();
			zipFile = new File(zip);
			if (!zipFile.exists())
				zipFile.createNewFile();
			FileOutputStream out = new FileOutputStream(zipFile);
			ZipOutputStream outStream = new ZipOutputStream(out);
			FileInputStream in;
			byte[] buffer = new byte[BUFFER_SIZE];
			for (File item : srcFile) {
				if (!item.isDirectory()) {
					// Top-level files get their bare name, so the archive has no root folder:
					// folder "a" holding "x.txt" yields entry "x.txt".
					outStream.putNextEntry(new ZipEntry(item.getName()));
					in = new FileInputStream(item);
					int len;
					while ((len = in.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					in.close();
					outStream.flush();
				} else {
					// The trailing "/" marks a directory entry, so subfolder "sub" holding "y"
					// yields entries "sub/" and "sub/y".
					addToZip(item.getAbsolutePath(), outStream,
							item.getName() + "/");
				}
			}
			// Closing writes the zip central directory; without it the archive cannot be read.
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 把文件夹加入到ZipOutputStream
	 * 
	 * @param srcFile
	 *            待加入文件夹
	 * @param outStream
	 *            输出流
	 * @param basePath
	 *            相对路径
	 * @throws IOException
	 *             IO异常
	 */
	private static void addToZip(String srcFile, ZipOutputStream outStream,
			String basePath) throws IOException {
		File file = new File(srcFile);
		FileInputStream in;
		// The directory entry is written before listing, so empty folders still appear in the
		// archive.
		outStream.putNextEntry(new ZipEntry(basePath));
		File[] files = file.listFiles();
		if (files == null)
			return;
		for (File item : files) {
			if (!item.isDirectory()) {
				outStream.putNextEntry(new ZipEntry(basePath + item.getName()));
				in = new FileInputStream(item);
				int len;
				byte[] buffer = new byte[BUFFER_SIZE];
				while ((len = in.read(buffer)) > 0) {
					outStream.write(buffer, 0, len);
				}
				in.close();
				outStream.flush();
			} else {
				addToZip(item.getPath(), outStream, basePath + item.getName()
						+ "/");
			}
		}
	}

	/**
	 * 解压文件
	 * 
	 * @param zipFile
	 *            要解压的文件，需带路径
	 * @param descDir
	 *            解压到的文件夹，需带路径
	 * @throws ZipException
	 *             压缩异常
	 * @throws Exception
	 *             异常
	 */
	public static void unzip(File zipFile, String descDir) throws ZipException,
			Exception {
		try {
			File dir = new File(descDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File baseDir = dir.getAbsoluteFile();
			// Makes plain concatenation form a child path, e.g. "out" plus "a/b.txt" gives
			// "out/a/b.txt".
			if (descDir.length() > 0 && !descDir.endsWith("/")
					&& !descDir.endsWith(File.separator)) {
				descDir = descDir + File.separator;
			}
			// Canonical form resolves ".." and links, so it can be compared with each target's
			// canonical path in isWithin.
			String basePath = baseDir.getCanonicalPath();
			ZipFile zip = new ZipFile(zipFile);
			Enumeration<?> entries = zip.entries();
			ZipEntry entry;
			byte[] data;
			int len;
			InputStream in;
			OutputStream outStream;
			byte[] buffer;
			while (entries.hasMoreElements()) {
				data = new byte[BUFFER_SIZE];
				buffer = data;
				entry = (ZipEntry) entries.nextElement();
				in = zip.getInputStream(entry);
				outStream = null;
				String zipEntryFileName = normalizeSeparators(entry.getName());
				String outPath = descDir + zipEntryFileName;
				File descFile = new File(outPath).getAbsoluteFile();
				// An entry such as "../x" resolves above the base and is skipped with a warning
				// instead of being written.
				if (!isWithin(basePath, descFile)) {
					Log.w("PelrimexWarning", "Skipping entry outside target:"
							+ entry.getName());
					in.close();
					continue;
				}
				try {
					// An existing directory only gets its permissions set; nothing is extracted
					// for it.
					if (descFile.isDirectory()) {
						Runtime.getRuntime().exec(
								"chmod 755 " + descFile.getAbsoluteFile());
						continue;
					}
					if (!descFile.exists()) {
						try {
							File parentDir = descFile.getParentFile();
							if (!parentDir.exists()) {
								parentDir.mkdirs();
								// Sets mode 755 on every ancestor up to the filesystem root, not
								// just the newly created folders.
								while (parentDir != null) {
									Runtime.getRuntime().exec(
											"chmod 755 "
													+ parentDir
															.getAbsoluteFile());
									parentDir = parentDir.getParentFile();
								}
							}
							// Names ending in a separator denote folders, so the folder is created
							// and no file is written.
							if (outPath.endsWith(File.separator)
									|| descFile.isDirectory()) {
								descFile.mkdir();
								Runtime.getRuntime().exec(
										"chmod 755 "
												+ descFile.getAbsoluteFile());
								continue;
							}

							descFile.createNewFile();
						} catch (Exception ex) {
							ex.printStackTrace();
							Log.w("PelrimexWarning",
									"Creating File Error:"
											+ descFile.getAbsolutePath()
											+ ex.getMessage());
							continue;
						}
					}

					// Passing false truncates an existing file so bytes from an older, longer file
					// do not remain.
					outStream = new FileOutputStream(descFile, false);
					while ((len = in.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					in.close();
					outStream.close();
				} catch (Exception ex) {
					// 出错时关闭流，删除不完整的文件并抛出异常
					in.close();
					// The partial file is deleted only if it was opened; the exception then
					// propagates to the caller.
					if (outStream != null) {
						outStream.close();
						descFile.delete();
					}
					throw ex;
				} finally {
					// Finally also runs on the continue statements above, so every in-bound entry,
					// directories included, gets mode 755.
					if (descFile != null) {
						Runtime.getRuntime().exec(
								"chmod 755 " + descFile.getAbsoluteFile());
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 转换文件分隔符
	 * 
	 * @param filename
	 *            文件路径
	 * @return 转换分隔符后的路径
	 */
	private static boolean isWithin(String basePath, File target)
			throws IOException {
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		// The equality test accepts the base itself. Adding the separator stops a sibling like
		// "/out2" from matching base "/out".
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	private static String normalizeSeparators(String filename) {
		int pos;
		// Replaces backslashes one at a time until none remain, e.g. "a\b\c" becomes "a/b/c".
		while ((pos = filename.indexOf("\\")) != -1) {
			filename = filename.substring(0, pos) + "/"
					+ filename.substring(pos + 1);
		}
		return filename;
	}

}
