/*
 * Reads and writes values in a Android Parcel using a field-tagged layout. Each field opened by p
 * starts with an int size slot and an int field id. a() later back-fills the size, and p calls it
 * before opening the next field. For reading, i(fieldId) walks these headers from readPosition
 * toward endPosition until it reaches the wanted id, after which the plain read methods consume
 * the payload. b() creates a nested instance that shares the same Parcel and the three caches
 * passed to the superclass, so nested data sits inline in the parent's layout.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import parcel.a_2;

public class ParcelVersionedParcel extends a_2 {
    /**
     * Maps each field id to the parcel position of that field's reserved size slot.
     */
    public final SparseIntArray markers = new SparseIntArray();
    /**
     * -1 means no field has been opened yet, so a() writes nothing.
     */
    public int currentMarker = -1;
    public final int endPosition;
    public final int startPosition;
    public final Parcel parcel;
    public final String prefix;
    public int readPosition = 0;
    public int currentFieldId = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        // The region runs from the current data position to the data size. It uses an empty prefix
        // and fresh method and class caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new r.a_2<String, Method>(),
                new r.a_2<String, Method>(),
                new r.a_2<String, Class>());
    }

    public ParcelVersionedParcel(
            Parcel p, int start, int end, String prefix,
            r.a_2<String, Method> cacheRead,
            r.a_2<String, Method> cacheWrite,
            r.a_2<String, Class> cacheParcel) {
        super(cacheRead, cacheWrite, cacheParcel);

        this.parcel = p;
        this.startPosition = start;
        this.endPosition = end;
        // Reading begins at the start of the region, and i() advances readPosition one whole field
        // at a time.
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    // Writes the size of the field opened by the last marker into its reserved slot.
    @Override
    public void a() {
        if (currentMarker >= 0) {
            int sizePos = markers.get(currentMarker);
            int curPos = parcel.dataPosition();
            parcel.setDataPosition(sizePos);
            // The stored size is curPos - sizePos, so it covers the size int, the id int and the
            // payload. For example, a slot at 100 with the current position at 120 stores 20,
            // which is 4 + 4 + 12 payload bytes. Moving back to curPos afterwards lets later
            // writes continue at the end.
            parcel.writeInt(curPos - sizePos);
            parcel.setDataPosition(curPos);
        }
    }

    @Override
    public a_2 b() {
        // If nothing has been read yet, the child ends where this region ends. Otherwise it ends
        // at readPosition, the end of the last field found by i(). The child's prefix gains two
        // spaces and it reuses the caches a, b and c.
        return new ParcelVersionedParcel(
                parcel, parcel.dataPosition(),
                readPosition == startPosition ? endPosition : readPosition,
                prefix + "  ",
                a, b, c);
    }

    @Override
    public boolean f() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] g() {
        int l = parcel.readInt();
        final byte[] ret;
        // A length of -1 marks a null array, which is the value r() writes for null.
        if (l >= 0) {
            ret = new byte[l];
            parcel.readByteArray(ret);
        } else {
            ret = null;
        }
        return ret;
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    // Skips forward through sized fields until the given field id is reached.
    @Override
    public boolean i(int fieldId) {
        while (readPosition < endPosition) {
            if (currentFieldId == fieldId) {
                return true;
            } else if (String.valueOf(currentFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                // readPosition always points at the next unread field's size slot. Because the
                // stored size includes the header, adding it lands exactly on the following field.
                // After these reads the parcel sits just past the field id, so the next read gets
                // the payload.
                parcel.setDataPosition(readPosition);
                int size = parcel.readInt();
                currentFieldId = parcel.readInt();
                readPosition += size;
            }
        }
        // Once the region is used up, the result is true only if the last header read carried the
        // wanted id.
        return currentFieldId == fieldId;
    }

    @Override
    public int j() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        // Uses this class's class loader to resolve the Parcelable's creator.
        return parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String n() {
        return parcel.readString();
    }

    // Closes the previous field, then reserves a size slot and writes the new field id.
    @Override
    public void p(int fieldId) {
        // Closes the previous field first so its size is fixed before the new header is written.
        a();
        currentMarker = fieldId;
        markers.put(currentMarker, parcel.dataPosition());
        // This 0 is a placeholder that a() later overwrites with the field's real size.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    @Override
    public void q(boolean val) {
        // Booleans are stored as an int 1 or 0, and f() reads any nonzero value as true.
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void r(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void s(CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    @Override
    public void t(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void u(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void v(String s) {
        parcel.writeString(s);
    }
}
