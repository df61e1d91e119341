/*
 * Persists high-score strings in an MIDP record store named Ranking, one UTF string per record.
 * The constructor opens the store and seeds it when empty, getData reads records back by id into a
 * six-slot array, addData overwrites a record by id and setData appends one. Every failure is
 * caught and dropped, leaving the store unchanged and unread slots null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Ranking {
    private RecordStore store = null;
    RecordEnumeration enum_ = null;

	public Ranking() {
		try {
			// Creates the store if absent. If this fails store stays null and later calls change
			// nothing.
			store = RecordStore.openRecordStore("Ranking",true);
			enum_ = store.enumerateRecords(null,null,true);
			// seed an empty store with three default names and three scores
			if(!enum_.hasNextElement()){
                 // Seeding order fixes the layout: ids 1 to 3 hold names and ids 4 to 6 hold
                 // scores as digit strings.
                 setData("Emberline");
                 setData("Emberline");
                 setData("Emberline");
                 setData("0000000000");
                 setData("0000000000");
                 setData("0000000000");
            }
		}
		catch (Exception e) {
		}
	}

	public String[] getData() {
		int j = 0;
		// Six slots match the seeded layout; slots with no record stay null.
		String[] records = new String[6];

		try {
			RecordEnumeration enumeration = store.enumerateRecords(null,null,true);
			// records are read by sequential id starting at 1
			while(enumeration.hasNextElement()) {
				// The enumeration only counts records; the data itself comes from getRecord by id.
				enumeration.nextRecord();
				byte[] data = store.getRecord(j + 1);
				ByteArrayInputStream pBIS = new ByteArrayInputStream(data);
				DataInputStream pDIS = new DataInputStream(pBIS);
				records[j] = pDIS.readUTF();
                j++;
			}
			enumeration.destroy();
		}
		catch (Exception e) {
		}

		return records;
	}

	public void addData(String data, int id) {
		try {
			ByteArrayOutputStream pBOS = new ByteArrayOutputStream();
			DataOutputStream pDOS = new DataOutputStream(pBOS);

			pDOS.writeUTF(data);
			byte[] record = pBOS.toByteArray();

			// setRecord replaces the bytes of an existing id, so ids 1 to 6 address the seeded
			// names and scores.
			store.setRecord(id, record, 0, record.length);
			pBOS.close();
            pDOS.flush();
		}
		catch (Exception e) {
		}
	}

    public void setData(String data) {
		try {
			ByteArrayOutputStream pBOS = new ByteArrayOutputStream();
			DataOutputStream pDOS = new DataOutputStream(pBOS);

			pDOS.writeUTF(data);
			byte[] record = pBOS.toByteArray();

			// addRecord assigns the next id.
			store.addRecord(record, 0, record.length);
			pBOS.close();
            pDOS.flush();
		}
		catch (Exception e) {
		}
	}

	public void exit() {
		try {
			store.closeRecordStore();
		}
		catch (Exception e) {
		}
	}
}
