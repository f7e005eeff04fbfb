/*
 * Stores and reads a byte payload in the comment field of a ZIP file's end-of-central-directory
 * (EOCD) record. findEocdOffset scans the file tail for the EOCD signature and returns the file
 * offset just past the record's fixed fields, where the comment begins; the two bytes before that
 * offset hold the little-endian comment length. The payload is framed as MAGIC_START, a 4-byte
 * length, the data and then MAGIC_END, so FOOTER_SIZE counts the 12 framing bytes.
 */
package com.garletor.bsjsdk.channel;

import java.io.RandomAccessFile;

final class ZipCommentUtil {

	/**
	 * Zip constants
	 */
	public static final class ZipConstants {
		/** Magic start number */
		public static final int MAGIC_START = 123456721;
		/** Magic end number */
		public static final int MAGIC_END = 123456721;
		/** Footer size */
		public static final int FOOTER_SIZE = 12;
	}

	/**
	 * @category 查找Zip文件Comment的标志位
	 * @param raf
	 * @return -1: 查找失败,非-1: 位置偏移
	 */
	private static int findEocdOffset(RandomAccessFile raf) {
		int eocdOffset = -1;
		if (raf != null) {
			try {
				// Check file length
				int fileSize = (int) raf.length();

				// Open file, position at the end of the file
				byte[] buffer = new byte[Math.min(fileSize, 8192)];
				// Only the last 8192 bytes are searched; smaller files are read whole.
				int bufferOffet = fileSize - buffer.length;
				raf.seek(bufferOffet);
				int bytesRead = raf.read(buffer);

				// Check bytes
				if (bytesRead > 0) {
					eocdOffset = findEocdSignature(buffer, bytesRead);
					if (eocdOffset >= 0) {
						// Converts the buffer index into a file offset.
						eocdOffset += bufferOffet;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return eocdOffset;
	}

	/**
	 * 在缓冲区中从后向前查找EOCD签名
	 * 
	 * @return -1: 查找失败,非-1: Comment之后的位置偏移
	 */
	private static int findEocdSignature(byte[] buffer, int len) {
		byte[] SIGNATURE = { 'P', 'K', 5, 6 };
		// Scans backwards so the signature nearest the end is found, and returns its index plus
		// the 22-byte fixed EOCD size. Example: for a 100000-byte file with an empty comment, the
		// buffer covers offsets 91808 to 99999 and the signature sits at index 8170. The method
		// returns 8192, findEocdOffset yields 100000, and the length field is at 99998.
		int lenEnd = Math.min(buffer.length, len) - SIGNATURE.length - 16;
		int index = lenEnd;
		boolean eocdFound = false;
		while ((index >= 0) && (eocdFound == false)) {
			int nTemp = 0;

			for (int nLoop = 0; nLoop < SIGNATURE.length; nLoop++) {
				if (buffer[index + nLoop] == SIGNATURE[nLoop]) {
					nTemp++;
				} else {
					break;
				}
			}
			// find
			if (nTemp == SIGNATURE.length) {
				eocdFound = true;
				break;
			}
			--index;
		}
		if (eocdFound) {
			return index + 16 + 6;
		}
		System.out.println("ERROR! ZIP comment NOT found!");
		return -1;
	}

	/**
	 * 将数据写入Zip文件的Comment
	 */
	public static void writeZipComment(String zipFile, byte[] comment)
			throws Exception {
		try {
			// Open file
			RandomAccessFile raf = new RandomAccessFile(zipFile, "rw");
			if (comment != null && comment.length > 0) {
				// Find position of comment length
				int eocdOffset = findEocdOffset(raf);
				// An offset of 2 or less leaves no room for the length field before it, so nothing
				// is written.
				if (eocdOffset > 2) {
					// Position at comment length
					raf.seek(eocdOffset - 2);

					// Set new comment length
					int size = comment.length + ZipConstants.FOOTER_SIZE;
					raf.writeByte(size % 256);
					raf.writeByte(size / 256);

					// Write comment header (len and magic number)
					raf.writeInt(ZipConstants.MAGIC_START);
					raf.writeInt(comment.length);

					// Write comment
					raf.write(comment);

					// Write comment footer
					raf.writeInt(ZipConstants.MAGIC_END);

					// Truncate file
					raf.setLength(eocdOffset + size);
				}
			}
			// Close file
			if (raf != null) {
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取Zip文件Comment中的数据
	 * 
	 * @return 读取失败时返回null
	 */
	public static byte[] readZipComment(String zipFile) {
		byte[] comment = null;
		RandomAccessFile raf = null;
		try {
			// Open file
			raf = new RandomAccessFile(zipFile, "r");
			// Find position of comment length
			int eocdOffset = findEocdOffset(raf);
			if (eocdOffset > 2) {
				// Position at comment length
				raf.seek(eocdOffset - 2);

				// Read comment length
				int commentLen = ((raf.readByte() & 0xff))
						+ ((raf.readByte() * 256));

				// Adjust to only get comment content (no tags) 12个字节的Tag
				commentLen -= ZipConstants.FOOTER_SIZE;

				// Check comment length
				if (commentLen >= 0) {
					// Read starting tag and compare
					int magic = raf.readInt();
					if (magic == ZipConstants.MAGIC_START) {
						// Read size tag and compare
						int size = raf.readInt();
						if (size == commentLen) {
							// Read comment
							comment = new byte[commentLen];
							raf.read(comment, 0, commentLen);

							// Read ending tag and compare
							magic = raf.readInt();
							if (magic != ZipConstants.MAGIC_END) {
								comment = null;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// An I/O error also yields null; the file is closed afterwards in either case.
			comment = null;
			e.printStackTrace();
		}

		// Close file
		try {
			if (raf != null) {
				raf.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Return data
		return comment;
	}
}
