/*
 * Reads the device address book through the ContentResolver. queryContacts and
 * queryContactsFiltered return a sorted cursor of contacts with id, display name, phone flag and
 * thumbnail. getContactId, getDisplayName and getPhotoThumbUri read the cursor's current row. The
 * id they yield is what getPhoneNumbers and getEmailAddresses take. A SecurityException, such as a
 * missing contacts permission, turns into a null result. The caller owns and closes any cursor
 * that a query method returns.
 */
package com.norsabex.capsure.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtils
{
	/**
	 * Returns cursor positioned before first record.
	 */
	@Nullable
	public static Cursor queryContacts(Activity activity)
	{
		return queryContactsFiltered(activity, null);
	}

	@Nullable
	public static Cursor queryContactsFiltered(Activity activity, String filter)
	{
		// Run query
		Uri uri;
		// A null filter lists all contacts; otherwise the encoded filter text is appended to the
		// provider's filter URI as one path segment.
		if (filter != null)
		{
			// Note: entire URI content will be encoded
			uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(filter));
		}
		else
		{
			uri = Contacts.CONTENT_URI;
		}
		String[] projection = new String[]
				{
						Contacts._ID,
						Contacts.DISPLAY_NAME,
						Contacts.HAS_PHONE_NUMBER,
						Contacts.PHOTO_THUMBNAIL_URI,
				};
		// Orders rows ascending by the provider's sort_key column.
		String sortOrder = "sort_key asc";
		// Stays null when the query throws a SecurityException, so callers must handle a null
		// cursor as well as an empty one.
		Cursor cursor = null;
		try
		{
			cursor = activity.getContentResolver().query(uri, projection, null, null, sortOrder);
		}
		catch (SecurityException e)
		{
			// ignore
		}
		return cursor;
	}

	@Nullable
	public static List<String> getPhoneNumbers(Activity activity, String contactId)
	{
		try
		{
			// The contact id is bound through the "?" placeholder rather than concatenated into
			// the selection string.
			Cursor cursor = activity.getContentResolver()
					.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			if (cursor == null)
			{
				// Null signals that the query failed, while an empty list means the contact has no
				// phone rows.
				return null;
			}
			List<String> numbers = new ArrayList<>();
			// The data1 column index is looked up once and reused for every row.
			int indexData = cursor.getColumnIndex("data1");
			while (cursor.moveToNext())
			{
				String phoneNumber = cursor.getString(indexData);
				numbers.add(phoneNumber);
			}
			cursor.close();
			return numbers;
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	@Nullable
	public static List<String> getEmailAddresses(Activity activity, String contactId)
	{
		try
		{
			Cursor cursor = activity.getContentResolver()
					.query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
			if (cursor == null)
			{
				return null;
			}
			List<String> emails = new ArrayList<>();
			int indexData = cursor.getColumnIndex("data1");
			while (cursor.moveToNext())
			{
				String emailAddress = cursor.getString(indexData);
				// Rows rejected by EmailValidator are skipped, so the list can be shorter than the
				// number of email rows.
				if (EmailValidator.isValidEmail(emailAddress))
				{
					emails.add(emailAddress);
				}
			}
			cursor.close();
			return emails;
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Reads the cursor's current row, so the cursor must first be moved onto a row, since the
	 * query methods return it positioned before the first record.
	 */
	public static String getContactId(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Contacts._ID));
	}

	public static String getDisplayName(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
	}

	public static Uri getPhotoThumbUri(Cursor cursor)
	{
		// The thumbnail column's string is handed to UriUtils.parse to get the Uri.
		return UriUtils.parse(cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI)));
	}

}
