/*
 * A Parcelable holder for one saved status entry (caption, content Uri, file path and MIME type)
 * so it can be passed between Android components through a Parcel.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {

    public String caption;
    public Uri uri;
    public String path;
    public String mimeType;

    public StatusItem() {
    }

    public StatusItem(Parcel in) {
        caption = in.readString();
        // Fields are read in the same order writeToParcel writes them. A null uri was written as
        // the text "null", so it comes back as a Uri parsed from that text rather than as null.
        uri = Uri.parse(in.readString());
        path = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(String.valueOf(uri));
        dest.writeString(path);
        dest.writeString(mimeType);
    }
}
