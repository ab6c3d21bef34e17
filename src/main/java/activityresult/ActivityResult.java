/*
 * Holds a result code and an optional Intent and writes both to a Parcel so the pair can be kept
 * in a Bundle and read back. The Parcel constructor and writeToParcel share one layout (code, a 1
 * or 0 presence flag, then the Intent) and must change together.
 */
package activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.v_2;

public final class ActivityResult implements Parcelable {

  public static final Parcelable.Creator<ActivityResult> CREATOR = new v_2(11);
  public final int resultCode;
  public final Intent data;

  public ActivityResult(Intent intent, int resultCode) {
    this.resultCode = resultCode;
    this.data = intent;
  }

  public ActivityResult(Parcel in) {
    boolean hasData;
    resultCode = in.readInt();
    // Any nonzero flag counts as present; writeToParcel only ever writes 1 or 0.
    hasData = in.readInt() == 0 ? false : true;
    Intent data = null;
    if (hasData) {
      data = Intent.CREATOR.createFromParcel(in);
    }
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resultCode);
    boolean hasData = data == null ? false : true;
    dest.writeInt(hasData ? 1 : 0);
    if (hasData) {
      data.writeToParcel(dest, flags);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code, for example 3, prints as
    // its number.
    return "ActivityResult{"
            + "resultCode="
            + (resultCode == -1 ? "RESULT_OK" : resultCode == 0 ? "RESULT_CANCELED" : String.valueOf(resultCode))
            + ", data="
            + data
            + '}';
  }
}
