/*
 * Caches songs in an RMS record store, one record per song holding id, name, artist and lyrics as
 * four writeUTF strings in that order. Lookups and saves scan every record, comparing the first
 * string with the id. Errors are printed and swallowed: findSong gives null, getAllSongs returns
 * the songs read so far, and saveSong stores nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SongStore {

	private RecordStore store;

	/**
	 * Deletes any store named "Songs" and opens "Songs1", creating it if needed. If opening fails,
	 * store stays null and later calls fail inside their own try blocks.
	 */
	public SongStore() {
		try {
			try {
				RecordStore.deleteRecordStore("Songs");
			} catch (RecordStoreNotFoundException notFound) {
			}

			store = RecordStore.openRecordStore("Songs1", true);
		} catch (RecordStoreException storeException) {
			storeException.printStackTrace();
		}
	}

	public final Song findSong(String songId) {
		try {
			RecordEnumeration records = store.enumerateRecords(null,
					null, false);
			do {
				if (!records.hasNextElement())
					return null;
				byte record[] = records.nextRecord();
				DataInputStream input = new DataInputStream(
						new ByteArrayInputStream(record));
				// Only the id is read until it matches; the other three strings are read only for
				// the matching record.
				String storedId = input.readUTF();
				if (storedId.equals(songId))
					return new Song(songId, input.readUTF(), input.readUTF(), input.readUTF());
			} while (true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public final Vector getAllSongs() {
		Vector vector = new Vector();
		try {
			RecordEnumeration records = store.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				byte record[] = records.nextRecord();
				DataInputStream input = new DataInputStream(
						new ByteArrayInputStream(record));
				vector.addElement(new Song(input.readUTF(), input.readUTF(), input.readUTF(), input.readUTF()));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return vector;
	}

	public final void saveSong(String songId, String songName, String artist, String lyrics) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(bytes);
			output.writeUTF(songId);
			output.writeUTF(songName);
			output.writeUTF(artist);
			// writeUTF allows at most 65535 encoded bytes per string; longer lyrics throw, the
			// catch below prints the exception, and nothing is stored.
			output.writeUTF(lyrics);
			byte data[] = bytes.toByteArray();
			int existingId = -1;
			RecordEnumeration records = store.enumerateRecords(
					null, null, false);
			do {
				if (!records.hasNextElement())
					break;
				int recordId = records.nextRecordId();
				byte record[] = store.getRecord(recordId);
				DataInputStream input = new DataInputStream(
						new ByteArrayInputStream(record));
				String storedId = input.readUTF();
				if (storedId.equals(songId)) {
					existingId = recordId;
					break;
				}
			} while (true);
			// Reusing the matching record keeps one record per id for songs written here.
			if (existingId == -1)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(existingId, data, 0, data.length);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
