/*
 * Represents a tag with an id, a name and its owning section id, created from JSON or from values
 * and passed between components as a Parcelable.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Parcelable {
    public final int id, sectionId;
    public final String name;

    public Tag(int id, String name, int sectionId) {
        this.id = id;
        this.name = name;
        this.sectionId = sectionId;
    }

    public Tag(JSONObject tag, int sectionId) throws JSONException {
        this.id = tag.getInt("id");
        this.name = tag.getString("name");
        this.sectionId = sectionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name and sectionId in that order, and Tag(Parcel) reads them in the same
        // order, so the two must change together.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sectionId);
    }

    public Tag(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sectionId = in.readInt();
    }

    /**
     * Android uses this to rebuild tags from a Parcel through Tag(Parcel), and to allocate tag
     * arrays.
     */
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public String toString() {
        // Returns only the name, so string conversions of a tag show it.
        return name;
    }
}
