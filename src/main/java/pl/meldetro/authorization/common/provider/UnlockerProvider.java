/*
 * Content provider that answers authorization queries by matching the uri against registered
 * policies, each kept as a serialized string in private preferences under its numeric id. onCreate
 * registers the package policy and re-adds a uri match for every stored policy. registerPolicy
 * takes the next id from lastPolicyId, adds the uri path under that id and writes the policy
 * through insert. query maps the uri to an id, rebuilds the policy with loadPolicy and writes its
 * verdict into a cursor from CursorHelper. update registers the features policy, and delete drops
 * stored entries by key.
 */
package pl.meldetro.authorization.common.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import pl.meldetro.authorization.provider.AuthorizationContentProvider;
import pl.meldetro.authorization.provider.AuthorizationPolicy;
import pl.meldetro.authorization.provider.CursorHelper;
import pl.meldetro.authorization.provider.policy.AuthorizeFeaturesPolicy;
import pl.meldetro.authorization.provider.policy.AuthorizePackagePolicy;

public class UnlockerProvider extends AuthorizationContentProvider {

	/**
	 * Built once when the class loads and registered on every onCreate.
	 */
	private static final AuthorizationPolicy packagePolicy = AuthorizePackagePolicy
			.newInstance("pl.meldetro.authorization");
	/**
	 * Registered only when update is called, never by onCreate directly.
	 */
	private static final AuthorizationPolicy featuresPolicy = AuthorizeFeaturesPolicy
			.newInstanceForAuthorization("pl.meldetro.authorization",
					new String[] { "SecureMailExchangeEmailSupport" });
	
	public UnlockerProvider() {
		brutalExit(false);
	}
	
	/**
	 * Registers the package policy and the uris of all policies stored in the provider preferences.
	 */
	@Override
	public boolean onCreate() {
		
		registerPolicy(packagePolicy);
		//register all stored policies
		SharedPreferences sp = getContext().getSharedPreferences("AuthorizationContentProviderPreferences", Context.MODE_PRIVATE);
		try {
			Map<String, ?> tab = sp.getAll();
			Set<String> plicenseIds = tab.keySet();
			String plicenseIdStr;
			for (String plicenseSt : plicenseIds) {
				plicenseIdStr = sp.getString(plicenseSt, null);
				if(plicenseIdStr!=null){
					AuthorizePackagePolicy policy = AuthorizePackagePolicy.createObjectFromSerializedObject(plicenseIdStr);
					// The key is parsed as the match code, so a stored entry under "3" maps its
					// path to 3; keys must be decimal ints, since a NumberFormatException is not
					// among the exceptions caught below.
					uriMatcher.addURI("pl.meldetro.authorization", policy.getUriMatcherPath(), Integer.parseInt(plicenseSt));
				}
			}		
			
		}
		catch(OptionalDataException e1) {
			e1.printStackTrace();
		}
		catch(ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		catch(IOException e1) {
			e1.printStackTrace();
		}
		// The base onCreate runs last, after the matcher has been filled.
		return super.onCreate();
	}
	
	/**
	 * Stores the provided policies in the provider preferences.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences sp = getContext().getSharedPreferences("AuthorizationContentProviderPreferences", Context.MODE_PRIVATE);
		Editor spEditor = sp.edit();
		// Each value is cast to String, so every value passed in must be a String; the uri is
		// ignored.
		Set<Entry<String, Object>> entries = values.valueSet();
		for (Entry<String, Object> entry : entries) {
			spEditor.putString(entry.getKey(), (String)entry.getValue());
		}		
		spEditor.commit();
		// Returns null rather than a uri for the stored rows.
		return null;
	}
	
    /**
     * Registers the features policy.
     */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// The uri, values and selection are ignored; each call registers the features policy again
		// under a fresh id.
		registerPolicy(featuresPolicy);
		return -1; //return negative value - stays unchanged
	}
	
	/**
	 * Removes the policies whose keys are given in selectionArgs.
	 */
	@Override    
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SharedPreferences sp = getContext().getSharedPreferences("AuthorizationContentProviderPreferences", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		
		// selection is ignored; each entry of selectionArgs is a preference key, that is, a policy
		// id as a decimal string. The matcher entries for those ids are left in place.
		for (String keyOfPolicyToDelete : selectionArgs) {
			editor.remove(keyOfPolicyToDelete);
		}
		editor.commit();
		return -1; //return negative value - stays unchanged
	}

	/**
	 * Checks whether the policy matched by the uri authorizes it.
	 */	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor mc = CursorHelper.createCursor();
		int identifier = uriMatcher.match(uri);
		// A miss gives UriMatcher.NO_MATCH, which is -1, and zero is treated as no policy too, so
		// both produce a not-authorized row.
		if (identifier <= 0) {
			CursorHelper.setAuthorized(mc, false);
		} else {
			AuthorizationPolicy policyToCheck;
			try {
				policyToCheck = loadPolicy(identifier); //reconstruct a policy from its id
				if (policyToCheck != null) {
					CursorHelper.setAuthorized(
							mc,
							policyToCheck.isAuthorized(uri, selectionArgs)
							);
				} else {
					CursorHelper.setAuthorized(mc, false);
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mc;
	}
	
	@Override
	protected void registerPolicy(AuthorizationPolicy policy) {
		try {
			// Pre-increment, so the new id is one past the last one used; that id serves both as
			// the match code and as the preference key, which is how query finds the policy again
			// through loadPolicy.
			++lastPolicyId;
			uriMatcher.addURI("pl.meldetro.authorization", policy.getUriMatcherPath(),
					lastPolicyId);
			ContentValues cv = new ContentValues();
			// The key is the id as a decimal string, so id 4 is stored under "4"; insert is called
			// with a null uri because it ignores the uri.
			cv.put(lastPolicyId + "", policy.toSerializableString());
			insert(null, cv);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A method loading a policy from provider preferences at the position equal to provided key
	 * @param k policy identifier - key for preferences (@see SharedPreferences)
	 * @return authorization policy identified by key, null for none
	 * @throws OptionalDataException required for correct deserialization of a policy
	 * @throws ClassNotFoundException required for correct deserialization of a policy
	 * @throws IOException required for correct deserialization of a policy
	 */
	protected AuthorizationPolicy loadPolicy(int k) throws OptionalDataException, ClassNotFoundException, IOException {
		SharedPreferences sp = getContext().getSharedPreferences("AuthorizationContentProviderPreferences", Context.MODE_PRIVATE);
		// Looks up the same decimal key format that registerPolicy writes; a missing key yields
		// null, which query reports as not authorized.
		String plicenseIdStr = sp.getString(k+"", null);
		// Every stored string is rebuilt as an AuthorizePackagePolicy, whichever policy wrote it.
		return plicenseIdStr!=null ? AuthorizePackagePolicy.createObjectFromSerializedObject(plicenseIdStr) : null;
	}

}
