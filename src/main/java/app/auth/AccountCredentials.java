/*
 * Holds a trimmed account identifier and a token as an immutable parcelable value. Equality and
 * hashing cover both fields, and writeToParcel writes both inside one framed object.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.I_2;

import java.util.Arrays;

import parcelable.SafeParcelBase;
import parcelwriter.ParcelWriter;

public final class AccountCredentials extends SafeParcelBase {
	public static final Parcelable.Creator<AccountCredentials> CREATOR = new AccountCredentialsCreator(8);

	public final String accountId;

	public final String token;

	public AccountCredentials(String accountId, String token) {
		I_2.i(accountId, "Account identifier cannot be null");
		// Identifiers that differ only in surrounding whitespace, such as " abc " and "abc", are
		// stored as the same value.
		String trimmedId = accountId.trim();
		I_2.f(trimmedId, "Account identifier cannot be empty");
		this.accountId = trimmedId;
		I_2.e(token);
		this.token = token;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof AccountCredentials)) {
			return false;
		}

		var credentials = (AccountCredentials) obj;
		var otherAccountId = credentials.accountId;

		return I_2.l(this.accountId, otherAccountId) && I_2.l(token, credentials.token);
	}

	@Override
	public final int hashCode() {
		// Hashes the two fields in a fixed order, identifier first.
		return Arrays.hashCode(new Object[]{accountId, token});
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The returned header position must be passed to finishObject after every field is
		// written.
		int headerStart = ParcelWriter.beginObject(20293, parcel);
		// Field numbers 1 and 2 tag accountId and token in the written parcel.
		ParcelWriter.writeString(parcel, 1, accountId, false);
		ParcelWriter.writeString(parcel, 2, token, false);
		ParcelWriter.finishObject(headerStart, parcel);
	}
}
