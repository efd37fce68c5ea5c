package com.pax.spos.comm.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * change apn 
 *
 */
public class ChangeApn {
    // apn列表uri
	public static final Uri APN_LIST_URI = Uri.parse("content://telephony/carriers");
    public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
     // change apn的返回状态码
	public static final int Change_FAIL = -1;
	public static final int Change_OK = 1;
	private ConnectivityManager connectivityManager;
    private Context context;
    private ContentResolver contentResolver;
    
    public ChangeApn(Context context){
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    /**
     * 根据apn的字段设置id
     * @param cr contentResolver
     * @param apnName apn name
     * @return 0 if no matching apn was found, -1 if the provider failed, otherwise 1
     */
    private static int setCurrentApn(ContentResolver cr, String apnName) {
		Cursor cursor = null;
		String id = null;
		try {
			cursor = cr.query(APN_LIST_URI, new String[] {"_id", "name",	"apn", "current" },
					"apn like ?", new String[] {"%" + apnName + "%"}, null);
			// When several rows match, the last id is kept unless one has current=1, which ends
			// the scan. If nothing matches, the method returns 0.
			while (cursor != null && cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("_id"));// 查询apn对应的id,
																	// 以便设置preferapn,
																	// 因为只有"current"=1的apn才能更新到preferapn中
				String current = cursor.getString(cursor.getColumnIndex("current"));
				if (current != null && current.equals("1")) {
					break;
				}
			}
			if (id != null) {
				ContentValues values = new ContentValues();
				values.put("apn_id", id);
				cr.update(CURRENT_APN_URI, values, null, null);
			} else {
				return 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return Change_FAIL;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return Change_OK;

	}

	/**
	 * 更新/增加一条apn
	 * @param apnName apn name
	 * @param apnUrl apn url
	 * @return -1 Change_FAIL
	 *  > 0   
	 */
	private int insertApn(String apnName, String apnUrl) {
		short id = -1;
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", apnName);
		values.put("apn", apnUrl);
		// mcc is the first three characters of the SIM operator code and mnc is the rest, so
		// "46000" gives "460" and "00". A code shorter than three characters makes substring
		// throw.
		values.put("mcc", getSimOperatorCode().substring(0, 3));
		String operator = getSimOperatorCode();
		values.put("mnc", operator.substring(3, operator.length()));
		values.put("numeric", getSimOperatorCode());
		try {
			Uri newRow = contentResolver.insert(APN_LIST_URI, values);
			if (newRow != null) {
				cursor = contentResolver.query(newRow, null, null, null, null);
				int idIndex = cursor.getColumnIndex("_id");
				cursor.moveToFirst();
				// The id is read as a short. It stays -1 when insert returns no row or an
				// SQLException is caught.
				id = cursor.getShort(idIndex);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}

		return id;

	}
	
	/**
	 * 获取SIM信息
	 * @return the information of sim
	 */
	private String getSimOperatorCode() {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getSimOperator();
	}

	/**
	 * change apn
	 * @param apn apn
	 * @return result of operation
	 */
	public int changeApn(String apn){
		
		NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String currentAPN = null;
		if(networkInfo != null){
			currentAPN = networkInfo.getExtraInfo();
			if(currentAPN != null){
				if(currentAPN == null){
					return -3;
				}
				// For the mobile network, the extra info holds the active APN name. Nothing
				// changes when it already equals apn.
				if(!apn.equals(currentAPN)){
					ContentResolver contentResolver = context.getContentResolver();
			        Cursor cursor = contentResolver.query(APN_LIST_URI,new String[]{"_id", "name", "apn"}, "apn like ?", new String[]{"%" + apn + "%"}, null);
			        short apnId = -1;
			        if(cursor != null && cursor.moveToNext()){
			            apnId = cursor.getShort(cursor.getColumnIndex("_id"));
			        }
			        if (cursor != null) {
			            cursor.close();
			        }
			        // An existing match is made the preferred APN and reported as Change_OK, or
			        // Change_FAIL when the provider fails. Otherwise a "USERAPN" row is inserted and
			        // made the preferred APN, and a failure of either returns Change_FAIL-1, which
			        // is -2.
			        if(apnId >= 0){
			            if (setCurrentApn(this.contentResolver, apn) < 0)
			                return Change_FAIL;
			            return Change_OK;
			        }
			        if (insertApn( "USERAPN", apn) < 0 || setCurrentApn(this.contentResolver, apn) != Change_OK)
			            return Change_FAIL-1;
				}
			}
			// Returns 0 when the APN already matches, the extra info is null, or the inserted APN
			// was made preferred. Change_FAIL is also returned when there is no mobile NetworkInfo.
			return 0;
        }
		
		return Change_FAIL;
	}
}
