/*
 * Turns a query Cursor into a Java value, choosing the conversion by the mode field. Mode 0 joins
 * the blobs of column 0 into one byte array; any other mode builds a list of TransportContext from
 * columns 1 to 3. Both read rows with moveToNext until the cursor is exhausted.
 */
package app.eventstore;

import android.database.Cursor;
import android.util.Base64;

import app.transport.TransportContext;
import app.transportapi.EventPriority;
import app.transportapi.PayloadEncoding;

import java.util.ArrayList;

import priority.PriorityMapping;

public final class CursorMapper implements StoreFunction {
	/** Concatenates the blobs of column 0 into one byte array. */
	public static final CursorMapper blobsMapper = new CursorMapper(0);
	/** Reads transport contexts from columns 1 to 3. */
	public static final CursorMapper contextsMapper = new CursorMapper(1);
	public final int mode;

	public CursorMapper(int mode) {
		this.mode = mode;
	}

	@Override
	public final Object apply(Object o) {
		int mode = this.mode;
		Cursor cursor = (Cursor) o;
		switch (mode) {
			case 0:
				{
					PayloadEncoding encoding = EventDatabase.defaultEncoding;
					ArrayList list = new ArrayList<>();
					int totalLength = 0;
					while (cursor.moveToNext()) {
						byte[] blob = cursor.getBlob(0);
						list.add(blob);
						totalLength += blob.length;
					}
					// Two passes: first the lengths are summed, then each chunk is copied at its
					// running offset. For example, blobs of 3 and 5 bytes give an 8-byte array
					// with the second blob starting at offset 3, and no rows give an empty array.
					byte[] result = new byte[totalLength];
					int offset = 0;
					for (int i = 0; i < list.size(); i++) {
						byte[] chunk = (byte[]) list.get(i);
						System.arraycopy(chunk, 0, result, offset, chunk.length);
						offset += chunk.length;
					}
					return result;
				}
			default:
				{
					PayloadEncoding encoding = EventDatabase.defaultEncoding;
					ArrayList list = new ArrayList<>();
					while (cursor.moveToNext()) {
						String backendName = cursor.getString(1);
						// The backend name is required; a null column aborts the whole mapping.
						if (backendName == null) {
							throw new NullPointerException("Null backendName");
						}
						EventPriority priority = PriorityMapping.fromValue(cursor.getInt(2));
						String extrasString = cursor.getString(3);
						// Extras are optional and stored as Base64 text, decoded with the default
						// flags.
						byte[] extras = extrasString == null ? null : Base64.decode(extrasString, 0);
						list.add(new TransportContext(backendName, extras, priority));
					}
					return list;
				}
		}
	}
}
