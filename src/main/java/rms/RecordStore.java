/*
 * Keeps numbered byte records in a list and mirrors them to one file. openRecordStore reads the
 * whole file, or starts empty when create is set and no file exists. Every setRecord or addRecord
 * copies the caller's bytes and rewrites the file. Ids are 1-based, and getRecord hands out a
 * copy, so callers never share arrays with the store.
 */
package rms;

import game.keyroy.puzzle.util.GameUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * J2ME 式的记录存储：编号从 1 起的字节记录，存在应用私有目录的 name.rms 文件里，每次改动即写入。
 */
public class RecordStore {
	private final File file;
	private List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		RecordStore rs = new RecordStore(GameUtil.getInstance().getFileStreamPath(name + ".rms"));
		if (rs.file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
			try {
				// The file holds a record count, then each record as its length and its bytes, the
				// big-endian ints of DataInputStream; write produces the same layout.
				for (int n = in.readInt(); n > 0; n--) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					rs.records.add(b);
				}
			} finally {
				in.close();
			}
		} else if (!create) {
			// A missing file with create false throws; nothing is created.
			throw new FileNotFoundException(name);
		}
		return rs;
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int id) {
		// Id 1 is index 0; an id outside 1..count throws IndexOutOfBoundsException.
		return records.get(id - 1).clone();
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws IOException {
		records.set(id - 1, copy(data, offset, length));
		write();
	}

	/** 返回新记录的编号。 */
	public int addRecord(byte[] data, int offset, int length) throws IOException {
		records.add(copy(data, offset, length));
		write();
		// The new id equals the new count: adding to 3 records returns 4.
		return records.size();
	}

	public void closeRecordStore() {
		records = null;
	}

	private static byte[] copy(byte[] data, int offset, int length) {
		byte[] b = new byte[length];
		// Offset 2 and length 3 copy data[2..4]; a range past the array throws before anything is
		// stored.
		System.arraycopy(data, offset, b, 0, length);
		return b;
	}

	private void write() throws IOException {
		// The file is truncated and fully rewritten on every change, so its cost grows with the
		// total size of all records.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] b : records) {
				out.writeInt(b.length);
				out.write(b);
			}
		} finally {
			out.close();
		}
	}
}
