/*
 * Encrypts and decrypts byte arrays with 16-round TEA and a 16-byte key, chaining 8-byte blocks.
 * encrypt frames the data as a header byte, random padding, two random salt bytes, the data and
 * seven zero bytes, passing each full block through processBlock; decrypt undoes the chaining via
 * readBlock, skips header, padding and salt, and checks the zeros. All progress lives in instance
 * fields, so calls on one instance must not overlap.
 */
package com.torlelia.tuiguang.common.util;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class TeaCipher {
	public TeaCipher() {
		firstBlock = true;
		output = new ByteArrayOutputStream(8);
	}

	public byte[] decrypt(byte[] data, int offset, int length, byte[] keyBytes) {
		if (keyBytes == null)
			return null;
		prevPos = 0;
		outPos = 0;
		key = keyBytes;
		// Zero bytes stand in for the previous ciphertext while the first block is output; buffer
		// switches to data after the first readBlock.
		byte[] buffer = new byte[offset + 8];
		if (length % 8 != 0 || length < 16)
			return null;
		prevBlock = decipherBlock(data, offset);
		// The low three bits of the first decrypted byte give the padding count, so remaining is
		// the plaintext length: a 16-byte input with padding 1 leaves 16 - 1 - 10 = 5.
		blockPos = prevBlock[0] & 7;
		int remaining = (length - blockPos) - 10;
		if (remaining < 0)
			return null;
		for (int k = offset; k < buffer.length; k++)
			buffer[k] = 0;

		outBuffer = new byte[remaining];
		prevPos = 0;
		outPos = 8;
		decodedLen = 8;
		// Positions 0 to padding hold the header and padding bytes, so reading starts at padding +
		// 1.
		blockPos++;
		// skip the two random salt bytes
		phase = 1;
		while (phase <= 2) {
			if (blockPos < 8) {
				blockPos++;
				phase++;
			}
			if (blockPos == 8) {
				if (!readBlock(data, offset, length))
					return null;
				buffer = data;
			}
		}

		int written = 0;
		while (remaining != 0) {
			if (blockPos < 8) {
				// Plaintext byte is the previous ciphertext byte XOR the deciphered block, which
				// readBlock produced from this ciphertext XOR the previous deciphered block.
				outBuffer[written] = (byte) (buffer[prevPos + offset + blockPos] ^ prevBlock[blockPos]);
				written++;
				remaining--;
				blockPos++;
			}
			if (blockPos == 8) {
				prevPos = outPos - 8;
				if (!readBlock(data, offset, length))
					return null;
				buffer = data;
			}
		}

		// the seven trailing padding bytes must decrypt to zero
		phase = 1;
		while (phase < 8) {
			if (blockPos < 8) {
				if ((buffer[prevPos + offset + blockPos] ^ prevBlock[blockPos]) != 0)
					return null;
				blockPos++;
			}
			if (blockPos == 8) {
				prevPos = outPos;
				if (!readBlock(data, offset, length))
					return null;
				buffer = data;
			}
			phase++;
		}

		return outBuffer;
	}

	public byte[] decrypt(byte[] data, byte[] keyBytes) {
		return decrypt(data, 0, data.length, keyBytes);
	}

	public byte[] encrypt(byte[] data, int offset, int length, byte[] keyBytes) {
		// With no key encrypt returns the input array itself, while decrypt returns null.
		if (keyBytes == null)
			return data;
		workBlock = new byte[8];
		prevBlock = new byte[8];
		blockPos = 1;
		phase = 0;
		prevPos = 0;
		outPos = 0;
		key = keyBytes;
		firstBlock = true;
		// Padding makes header, padding, two salt bytes, data and seven zeros a multiple of 8:
		// length 5 gives (5 + 10) % 8 = 7, padding 1 and 16 output bytes.
		blockPos = (length + 10) % 8;
		if (blockPos != 0)
			blockPos = 8 - blockPos;
		outBuffer = new byte[blockPos + length + 10];
		// The top five bits are random and the low three carry the padding count 0 to 7, which
		// decrypt reads back.
		workBlock[0] = (byte) (nextRandom() & 0xf8 | blockPos);
		for (int k = 1; k <= blockPos; k++)
			workBlock[k] = (byte) (nextRandom() & 0xff);

		blockPos++;
		for (int k = 0; k < 8; k++)
			prevBlock[k] = 0;

		// two random salt bytes
		phase = 1;
		while (phase <= 2) {
			if (blockPos < 8) {
				workBlock[blockPos++] = (byte) (nextRandom() & 0xff);
				phase++;
			}
			if (blockPos == 8)
				processBlock();
		}

		while (length > 0) {
			if (blockPos < 8) {
				workBlock[blockPos++] = data[offset++];
				length--;
			}
			if (blockPos == 8)
				processBlock();
		}

		// seven zero padding bytes
		phase = 1;
		while (phase <= 7) {
			if (blockPos < 8) {
				workBlock[blockPos++] = 0;
				phase++;
			}
			if (blockPos == 8)
				processBlock();
		}

		return outBuffer;
	}

	public byte[] encrypt(byte[] data, byte[] keyBytes) {
		return encrypt(data, 0, data.length, keyBytes);
	}

	// 16 rounds of TEA on one 8-byte block
	private byte[] encipherBlock(byte[] block) {
		int rounds = 16;
		long v0 = bytesToLong(block, 0, 4);
		long v1 = bytesToLong(block, 4, 4);
		// Only the first 16 bytes of key are read, so a shorter key throws
		// ArrayIndexOutOfBoundsException.
		long k0 = bytesToLong(key, 0, 4);
		long k1 = bytesToLong(key, 4, 4);
		long k2 = bytesToLong(key, 8, 4);
		long k3 = bytesToLong(key, 12, 4);
		long sum = 0L;
		// The TEA delta; every sum is masked to 32 bits so the long arithmetic behaves like
		// unsigned 32-bit ints.
		long delta = 0xffffffff9e3779b9L & 0xffffffffL;
		while (rounds-- > 0) {
			sum = sum + delta & 0xffffffffL;
			v0 = v0 + ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xffffffffL;
			v1 = v1 + ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xffffffffL;
		}

		output.reset();
		writeInt((int) v0);
		writeInt((int) v1);
		return output.toByteArray();
	}

	private byte[] decipherBlock(byte[] data, int offset) {
		int rounds = 16;
		long v0 = bytesToLong(data, offset, 4);
		long v1 = bytesToLong(data, offset + 4, 4);
		long k0 = bytesToLong(key, 0, 4);
		long k1 = bytesToLong(key, 4, 4);
		long k2 = bytesToLong(key, 8, 4);
		long k3 = bytesToLong(key, 12, 4);
		// delta * 16, truncated to 32 bits
		long sum = ~0x1c88646fL & 0xffffffffL;
		long delta = 0xffffffff9e3779b9L & 0xffffffffL;
		while (rounds-- > 0) {
			// Runs the encipher rounds backwards: v1 then v0, then sum drops by delta, reaching
			// zero after 16 rounds.
			v1 = v1 - ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3) & 0xffffffffL;
			v0 = v0 - ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1) & 0xffffffffL;
			sum = sum - delta & 0xffffffffL;
		}

		output.reset();
		writeInt((int) v0);
		writeInt((int) v1);
		return output.toByteArray();
	}

	private static long bytesToLong(byte[] data, int offset, int length) {
		long end;
		if (length > 8)
			end = offset + 8;
		else
			end = offset + length;
		long result = 0L;
		for (int i = offset; i < end; i++)
			result = result << 8 | data[i] & 0xff;

		// Bytes are read big-endian; for the 4-byte reads used here result >>> 32 is zero, so the
		// unsigned word comes back unchanged.
		return result & 0x00000000FFFFFFFFL | (result >>> 32);
	}

	private void writeInt(int i) {
		output.write(i >>> 24);
		output.write(i >>> 16);
		output.write(i >>> 8);
		output.write(i);
	}

	private byte[] decipherFromStart(byte[] data) {
		return decipherBlock(data, 0);
	}

	private void processBlock() {
		// Each block is XORed with the previous ciphertext, or with the zeroed prevBlock for the
		// first block, enciphered, then XORed with the previous block's pre-encipher bytes, which
		// prevBlock keeps.
		int i = blockPos = 0;
		do {
			if (i >= 8)
				break;
			if (firstBlock)
				workBlock[blockPos] ^= prevBlock[blockPos];
			else
				workBlock[blockPos] ^= outBuffer[prevPos + blockPos];
			blockPos++;
			i++;
		} while (true);
		byte[] encrypted = encipherBlock(workBlock);
		System.arraycopy(encrypted, 0, outBuffer, outPos, 8);
		blockPos = 0;
		do {
			if (blockPos >= 8)
				break;
			outBuffer[outPos + blockPos] ^= prevBlock[blockPos];
			blockPos++;
		} while (true);
		System.arraycopy(workBlock, 0, prevBlock, 0, 8);
		prevPos = outPos;
		outPos += 8;
		blockPos = 0;
		firstBlock = false;
	}

	private boolean readBlock(byte[] data, int offset, int length) {
		blockPos = 0;
		do {
			if (blockPos >= 8)
				break;
			if (decodedLen + blockPos >= length)
				return true;
			// prevBlock still holds the previous deciphered block, which is XORed into the next
			// ciphertext block before deciphering.
			prevBlock[blockPos] ^= data[outPos + offset + blockPos];
			blockPos++;
		} while (true);
		prevBlock = decipherFromStart(prevBlock);
		if (prevBlock == null)
			return false;
		decodedLen += 8;
		outPos += 8;
		blockPos = 0;
		return true;
	}

	private int nextRandom() {
		return random.nextInt();
	}

	private static Random random = new Random();
	private int blockPos;
	private byte key[];
	private ByteArrayOutputStream output;
	private int decodedLen;
	private byte outBuffer[];
	private int outPos;
	private byte prevBlock[];
	private int prevPos;
	private int phase;
	private byte workBlock[];
	private boolean firstBlock;

}
