/*
 * Wraps a raw PCM file in a WAV container. pcmToWav measures the input, writes a 44-byte header
 * built from the three format fields, then copies the samples unchanged in 4 KB chunks. The header
 * always claims 8000 Hz mono 16-bit, and the input is not checked against that. I/O errors are
 * logged and swallowed, so the method returns normally either way.
 */
package com.elvano.h5sdklib.speech.util;

import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * pcm转wav：8000Hz 单声道 16位
 */
public class PcmToWavUtil {
	private int sampleRate = 8000;
	private int channels = 1;
	private int bitsPerSample = 16;

	public void pcmToWav(String inFilename, String outFilename) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The header needs the data length before any samples are copied, so it comes from the
			// channel size.
			long dataLen = in.getChannel().size();
			writeWaveFileHeader(out, dataLen);
			byte[] data = new byte[4096];
			int len;
			while ((len = in.read(data)) != -1) {
				out.write(data, 0, len);
			}
		} catch (IOException e) {
			H5SDKLog.d("PcmToWavUtil:pcmToWav|" + e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 44字节的wav文件头
	 */
	private void writeWaveFileHeader(FileOutputStream out, long dataLen) throws IOException {
		// 8000 * 1 * 16 / 8 = 16000 bytes per second.
		long byteRate = sampleRate * channels * bitsPerSample / 8;
		// RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data, e.g.
		// 16000 data bytes give 16036.
		long totalLen = dataLen + 36;
		byte[] header = new byte[44];
		writeString(header, 0, "RIFF");
		writeInt(header, 4, totalLen);
		writeString(header, 8, "WAVE");
		writeString(header, 12, "fmt ");
		writeInt(header, 16, 16);
		// Two-byte fields at 20, 22, 32 and 34 get only their low byte; the high byte stays 0 from
		// array creation.
		header[20] = 1; // PCM
		header[22] = (byte) channels;
		writeInt(header, 24, sampleRate);
		writeInt(header, 28, byteRate);
		// Block align is the bytes per sample frame: 1 * 16 / 8 = 2.
		header[32] = (byte) (channels * bitsPerSample / 8);
		header[34] = (byte) bitsPerSample;
		writeString(header, 36, "data");
		writeInt(header, 40, dataLen);
		out.write(header, 0, 44);
	}

	/**
	 * Always reads four chars, so s needs at least four; each char is cut to its low byte.
	 */
	private void writeString(byte[] header, int off, String s) {
		for (int i = 0; i < 4; i++) header[off + i] = (byte) s.charAt(i);
	}

	/**
	 * Little-endian, lowest byte first, e.g. 16000 (0x3E80) is written as 0x80, 0x3E, 0, 0.
	 */
	private void writeInt(byte[] header, int off, long v) {
		for (int i = 0; i < 4; i++) header[off + i] = (byte) ((v >> (8 * i)) & 0xff);
	}
}
