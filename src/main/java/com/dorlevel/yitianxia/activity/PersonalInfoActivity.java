/*
 * Shows a user's profile, which is editable when the requested person id matches the stored user
 * id and read-only otherwise. onCreate sets up the views for one of the two modes and requests the
 * "ownData" payload, whose reply goes to the handler as message 0. Picker screens return through
 * onActivityResult into fields (avatarPath, shippingAddress, hometown and location province and
 * city, hobbies), while the loaded Data stays as the baseline. submitPersonalInfo merges the two,
 * preferring picked values, and then uploads the avatar with the profile (message 1), posts only
 * the profile (message 2) when something differs, or closes at once when nothing changed.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.google.gson.annotations.Expose;
import com.dorlevel.image.UploadTask;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.Hobby;
import com.dorlevel.yitianxia.pojo.Province;
import com.dorlevel.yitianxia.pojo.ShippingAddress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult's switch. They must
	 * stay distinct compile-time constants, because they are used as case labels.
	 */
	private final int hobbyRequest = 0;
	private final int addressRequest = 1;
	private final int cameraRequest = 2;
	private final int albumRequest = 3;
	private final int cropRequest = 4;
	private final int hometownRequest = 5;
	private final int locationRequest = 6;
	/**
	 * Lets the avatar dialog's listeners be built with the activity from inside the onClick
	 * switch.
	 */
	final PersonalInfoActivity self = this;
	
	View rootView;
	ImageView avatarView;
	EditText nickEdit; 
	TextView nickText;
	TextView phoneText;
	TextView shippingAddressText;
	TextView birthdayText;
	TextView hometownText;
	TextView locationText;
	EditText personalTagEdit;
	TextView personalTagText;
	TextView hobbyText;
	EditText signatureEdit;
	TextView signatureText;
	EditText profileEdit;
	TextView profileText;
	/**
	 * Overwritten in onCreate. It decides which views are bound, so in read-only mode the EditText
	 * fields stay null and their click handlers are never registered.
	 */
	boolean isSelf = true;
	
	private String personId;
	
	/**
	 * Set only by a successful crop. A non-empty value makes submitPersonalInfo take the multipart
	 * upload path instead of the change check.
	 */
	private String avatarPath;
	private ShippingAddress shippingAddress;
	/**
	 * Picked values from ProvinceActivity. Null means no pick was made, so submit and the picker
	 * intents fall back to the ids in data.user.
	 */
	private Province hometownProvince;
	private City hometownCity;
	private Province locationProvince;
	private City locationCity;
	/**
	 * Replaced by the hobby picker's result. Submit joins their ids and compares the list with
	 * data.hobby.
	 */
	List<Hobby> hobbies;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new PersonalInfoHandler(this);
	/**
	 * Server copy of the profile, used as the baseline. While it is null, every non-empty field
	 * counts as modified on submit.
	 */
	Data data;
	
	/**
	 * Writes the bitmap as a PNG named by the current millisecond time under
	 * AppConstants.imageDir, so successive crops don't overwrite each other. It returns the path,
	 * or an empty string on any failure; callers test the result with TextUtils.isEmpty. PNG is
	 * lossless, so the quality argument has no effect.
	 */
	private String saveBitmapToFile(Bitmap bitmap) {
		String filePath = AppConstants.imageDir + System.currentTimeMillis() + ".png";
		File file = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			AppUtils.logException(e);
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			// Removes a partly written file. The empty path then signals failure to the caller.
			file.delete();
			filePath = "";
		}
		return filePath;
	}
	
	/**
	 * Builds the update request from the form and the picked values. Each id starts from the
	 * server copy in data and is replaced by a picked value when one exists. With a new avatar it
	 * always uploads. Without one it first checks whether anything differs from data, and closes
	 * with a success toast if nothing does.
	 */
	@SuppressWarnings("unchecked")
	private void submitPersonalInfo() {
		// Checked before validation, so with no network the user gets only the network toast.
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
			return;
		}
		// Nickname is the only required field. All other fields may be empty.
		String nick = AppUtils.getText(nickEdit);
		if (TextUtils.isEmpty(nick)) {
			AppUtils.showToast(this, "昵称不能为空");
			return;
		}
		String birthday = birthdayText.getText().toString().trim();
		// Shipping id falls back to the server's address and is overridden by a freshly picked
		// one.
		String shippingAddressId = "";
		if (data != null && data.delivery_address != null) {
			shippingAddressId = data.delivery_address.id;
		}
		if (shippingAddress != null) {
			shippingAddressId = shippingAddress.id;
		}
		String hometownProvinceId = "";
		String hometownCityId = "";
		if (data != null && data.user != null) {
			hometownProvinceId = data.user.hometown_province;
			hometownCityId = data.user.hometown_city;
		}
		if (hometownProvince != null) {
			hometownProvinceId = hometownProvince.id;
			// The city id is replaced only when the picked province has cities and a city was also
			// picked; otherwise the earlier city id is kept.
			if (hometownProvince.hasCity && hometownCity != null) {
				hometownCityId = hometownCity.id;
			}
		}
		String provinceId = "";
		String cityId = "";
		if (data != null && data.user != null) {
			provinceId = data.user.province;
			cityId = data.user.city;
		}
		if (locationProvince != null) {
			provinceId = locationProvince.id;
			if (locationProvince.hasCity && locationCity != null) {
				cityId = locationCity.id;
			}
		}
		// Comma-joined hobby ids with no trailing separator, e.g. hobbies with ids 3 and 7 give
		// "3,7". A null or empty list leaves "".
		String hobbyIds = "";
		if (hobbies != null && hobbies.size() != 0) {
			StringBuilder builder = new StringBuilder();
			for (Hobby hobby : hobbies) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(hobby.id);
			}
			hobbyIds = builder.toString();
		}
		String personalTag = AppUtils.getText(personalTagEdit);
		String signature = AppUtils.getText(signatureEdit);
		String synopsis = AppUtils.getText(profileEdit); 
		
		// A new avatar forces a full submission without the change check below. The file goes
		// under its own file name as the map key.
		if (!TextUtils.isEmpty(avatarPath)) {
			Map<String, File> fileMap = new HashMap<String, File>();
			fileMap.put(AppUtils.getFileName(avatarPath), new File(avatarPath));
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", PreferenceHelper.getString("user_id"));
			params.put("nickname", nick);
			params.put("birthday", TextUtils.isEmpty(birthday) ? "" : birthday);
			params.put("delivery_id", TextUtils.isEmpty(shippingAddressId) ? "" : shippingAddressId);
			// Empty province and city ids are sent as "-2", while the other empty text fields are
			// sent as "".
			params.put("hometown_province", TextUtils.isEmpty(hometownProvinceId) ? "-2" : hometownProvinceId);
			params.put("hometown_city", TextUtils.isEmpty(hometownCityId) ? "-2" : hometownCityId);
			params.put("province", TextUtils.isEmpty(provinceId) ? "-2" : provinceId);
			params.put("city", TextUtils.isEmpty(cityId) ? "-2" : cityId);
			params.put("hobby", TextUtils.isEmpty(hobbyIds) ? "" : hobbyIds);
			params.put("personal_label", TextUtils.isEmpty(personalTag) ? "" : personalTag);
			params.put("synopsis", TextUtils.isEmpty(synopsis) ? "" : synopsis);
			params.put("signature", TextUtils.isEmpty(signature) ? "" : signature);
			
			Map<String, String> apiParams = new HashMap<String, String>();
			apiParams.put("param", "updateOwnData");
			apiParams.put("jsonParam", AppUtils.mapToJson(params));
			apiParams.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.submitting);
			// Posts the same fields as the no-avatar branch plus the image under the form field
			// "file". The reply arrives at the handler as message 1, and the loading dialog stays
			// open until then.
			new UploadTask("http://www.api-server.example:8080/yitianxia/mobile/api.json", apiParams, fileMap , 
					"file", handler.obtainMessage(1)).execute();
		} else {
			// A field counts as changed only when it is non-empty and differs from data, except
			// the nickname, which is always compared. So clearing a field to empty does not on its
			// own mark the form as modified. For example, a server signature "hi" with an emptied
			// signature edit leaves modified false.
			boolean modified = false;
			if (data == null || data.user == null || !nick.equals(data.user.nickname)) {
				modified = true;
			}
			if (!TextUtils.isEmpty(birthday) && (data == null || data.user == null || !birthday.equals(data.user.birthday))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(shippingAddressId) && (data == null || data.delivery_address == null || !shippingAddressId.equals(data.delivery_address.id))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(hometownProvinceId) && (data == null || data.user == null || !hometownProvinceId.equals(data.user.hometown_province))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(hometownCityId) && (data == null || data.user == null || !hometownCityId.equals(data.user.hometown_city))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(provinceId) && (data == null || data.user == null || !provinceId.equals(data.user.province))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(cityId) && (data == null || data.user == null || !cityId.equals(data.user.city))) {
				modified = true;
			}
			// Hobby equality is delegated to AppUtils.listsEqual. A missing server list makes any
			// non-empty selection a change.
			if (!TextUtils.isEmpty(hobbyIds)) {
				if (data != null && data.hobby != null) {
					if (!AppUtils.listsEqual(hobbies, data.hobby)) {
						modified = true;
					}
				} else {
					modified = true;
				}
			}
			if (!TextUtils.isEmpty(personalTag) && (data == null || data.user == null || !personalTag.equals(data.user.personal_label))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(synopsis) && (data == null || data.user == null || !synopsis.equals(data.user.synopsis))) {
				modified = true;
			}
			if (!TextUtils.isEmpty(signature) && (data == null || data.user == null || !signature.equals(data.user.signature))) {
				modified = true;
			}
			
			// Same payload and defaults as the upload branch, sent as a plain request whose reply
			// comes back as handler message 2.
			if (modified) {
				ClientParams params = new ClientParams();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", PreferenceHelper.getString("user_id"));
				map.put("nickname", nick);
				map.put("birthday", TextUtils.isEmpty(birthday) ? "" : birthday);
				map.put("delivery_id", TextUtils.isEmpty(shippingAddressId) ? "" : shippingAddressId);
				map.put("hometown_province", TextUtils.isEmpty(hometownProvinceId) ? "-2" : hometownProvinceId);
				map.put("hometown_city", TextUtils.isEmpty(hometownCityId) ? "-2" : hometownCityId);
				map.put("province", TextUtils.isEmpty(provinceId) ? "-2" : provinceId);
				map.put("city", TextUtils.isEmpty(cityId) ? "-2" : cityId);
				map.put("hobby", TextUtils.isEmpty(hobbyIds) ? "" : hobbyIds);
				map.put("personal_label", TextUtils.isEmpty(personalTag) ? "" : personalTag);
				map.put("synopsis", TextUtils.isEmpty(synopsis) ? "" : synopsis);
				map.put("signature", TextUtils.isEmpty(signature) ? "" : signature);
				params.params.put("param", "updateOwnData");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token", PreferenceHelper.getString("token"));
				LoadingDialogHelper.showLoading(this, R.string.submitting);
				new HttpTask(handler.obtainMessage(2), params).execute();
			} else {
				AppUtils.showToast(this, R.string.submit_success);
				finish();
			}
		}
	}
    
    
    /**
     * Asks a crop activity for a square 1:1 crop scaled to 200 by 200 and returned inline
     * ("return-data"). The cropRequest branch then reads it from the result extras under "data".
     */
    public void cropImage(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 200);  
        intent.putExtra("outputY", 200);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, cropRequest);  
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored, so earlier selections and views stay as they
    	// were.
    	if (resultCode == RESULT_OK) {
	    	switch (requestCode) {
			case hobbyRequest:
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<Hobby> result = (List<Hobby>) data.getSerializableExtra("ls_hobby");
					if (result != null && result.size() != 0) {
						hobbies = result;
						StringBuilder builder = new StringBuilder();
						for (Hobby hobby : hobbies) {
							if (builder.length() != 0) {
								builder.append(",");
							}
							builder.append(hobby.name);
						}
						hobbyText.setText(builder.toString());
					}
				}
				break;
			case addressRequest:
				if (data != null) {
					ShippingAddress result = (ShippingAddress) data.getSerializableExtra("shipping_address");
					if (result != null) {
						shippingAddress = result;
						shippingAddressText.setText(shippingAddress.address);
					}
				}
				break;
			case cameraRequest:
				// This branch does not read the returned Intent. The photo is expected at the
				// fixed path imageDir + "image.jpg", and a missing file is reported as a failed
				// capture.
				File tempFile = new File(AppConstants.imageDir + "image.jpg");
				if (!tempFile.exists()) {
					AppUtils.showToast(this, R.string.get_photo_fail);
				} else {
					cropImage(Uri.fromFile(tempFile));
				}
				
				break;
			case albumRequest:
				if (data != null) {
					// The gallery's content Uri goes straight to the crop step.
					cropImage(data.getData());
				} else {
					AppUtils.showToast(this, R.string.get_photo_fail);
				}
				
				break;
			case cropRequest:
				if (data != null) { 
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped bitmap is saved first. The preview and the view tag change
						// only when the file was written, so avatarPath and the preview stay in
						// step.
						Bitmap photo = extras.getParcelable("data"); 
						avatarPath = saveBitmapToFile(photo);
						if (TextUtils.isEmpty(avatarPath)) {
							AppUtils.showToast(this, R.string.get_photo_fail);
						} else {
							avatarView.setImageBitmap(photo);
							avatarView.setTag(avatarPath);
						}
					} else {
						AppUtils.showToast(this, R.string.get_photo_fail);
					}
				} else {
					AppUtils.showToast(this, R.string.get_photo_fail);
				}
				break;
			case hometownRequest:
				if (data != null) {
					Province result = (Province) data.getSerializableExtra("province");
					if (result != null) {
						hometownProvince = result;
						// The text shows province and city only when both come back. A province
						// without cities clears hometownCity but leaves the shown text unchanged.
						if (hometownProvince.hasCity) {
							City city = (City) data.getSerializableExtra("city");
							if (city != null) {
								hometownCity = city;
								hometownText.setText(hometownProvince.name + hometownCity.name);
							}
						} else {
							hometownCity = null;
						}
					}
				}
				break;
			case locationRequest:
				if (data != null) {
					Province result = (Province) data.getSerializableExtra("province");
					if (result != null) {
						locationProvince = result;
						// Same handling as the hometown branch, applied to the current location
						// fields.
						if (locationProvince.hasCity) {
							City city = (City) data.getSerializableExtra("city");
							if (city != null) {
								locationCity = city;
								locationText.setText(locationProvince.name + locationCity.name);
							}
						} else {
							locationCity = null;
						}
					}
				}
				break;
			default:
				break;
			}
    	}
    }

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public void onClick(View v) {
		// In read-only mode only the back button has this listener, so every other case runs only
		// when isSelf is true.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_save:
			submitPersonalInfo();
			break;
		case R.id.img_avatar:
			// Dialog with capture and album choices. Each listener receives the dialog, presumably
			// so it can be dismissed when a choice is made.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择图片");
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_photo_album, null);
			builder.setView(dialogView);
			builder.setNegativeButton("取消", null);
			final Dialog dialog = builder.create();
			TextView photoView = (TextView) dialogView.findViewById(R.id.txt_photo);
			photoView.setOnClickListener(new PhotoCaptureClickListener(self, dialog));
			TextView albumView = (TextView) dialogView.findViewById(R.id.txt_album);
			albumView.setOnClickListener(new PickAlbumListener(self, dialog));
			dialog.show();
			break;
		case R.id.img_nick_clear:
			nickEdit.setText("");
			break;
		case R.id.ll_update_password:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		case R.id.ll_shipping_address:
			startActivityForResult(new Intent(this, ShippingAddressListActivity.class).putExtra("personal_info", true), addressRequest);
			break;
		case R.id.ll_birthday:
			// Today's year, month and day go to the listener, while the picker opens on the shown
			// birthday parsed as yyyy-MM-dd. Calendar.MONTH is zero-based, the same as
			// DatePickerDialog expects.
			final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);
	        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        // Without a stored birthday the picker starts twenty years back
	        int initYear = year - 20;
	        int initMonth = month;
	        int initDay = day;
	        try {
	        	// Reuses c after today's values were read, so year, month and day are unaffected.
	        	// An empty or unparsable text throws and keeps the defaults.
	        	c.setTime(format.parse(birthdayText.getText().toString().trim()));
	        	initYear = c.get(Calendar.YEAR);
	        	initMonth = c.get(Calendar.MONTH);
	        	initDay = c.get(Calendar.DAY_OF_MONTH);
	        } catch (Exception e) {
	        	AppUtils.logException(e);
	        }
	        // 创建一个DatePickerDialog实现年月日选择
	        DatePickerDialog dpd = new DatePickerDialog(this, new BirthdayDateSetListener(this, year, month, day, format), initYear, initMonth, initDay);
	        dpd.show(); 
			break;
		case R.id.ll_hometown:
			// Preselects the current hometown, preferring a fresh pick over the server ids, and
			// sends "" for empty server ids.
			Intent hometownIntent = new Intent(this, ProvinceActivity.class);
			hometownIntent.putExtra("title", "家乡");
			if (hometownProvince != null) {
				hometownIntent.putExtra("province_id", hometownProvince.id);
				if (hometownCity != null) {
					hometownIntent.putExtra("city_id", hometownCity.id);
				}
			} else if (data != null && data.user != null) {
				hometownIntent.putExtra("province_id", TextUtils.isEmpty(data.user.hometown_province) ? "" : data.user.hometown_province);
				hometownIntent.putExtra("city_id", TextUtils.isEmpty(data.user.hometown_city) ? "" : data.user.hometown_city);
			}
			startActivityForResult(hometownIntent, hometownRequest);
			break;
		case R.id.ll_location:
			Intent locationIntent = new Intent(this, ProvinceActivity.class);
			locationIntent.putExtra("title", "所在地");
			if (locationProvince != null) {
				locationIntent.putExtra("province_id", locationProvince.id);
				if (locationCity != null) {
					locationIntent.putExtra("city_id", locationCity.id);
				}
			} else if (data != null && data.user != null) {
				locationIntent.putExtra("province_id", TextUtils.isEmpty(data.user.province) ? "" : data.user.province);
				locationIntent.putExtra("city_id", TextUtils.isEmpty(data.user.city) ? "" : data.user.city);
			}
			startActivityForResult(locationIntent, locationRequest);
			break;
		case R.id.img_personal_tag_clear:
			personalTagEdit.setText("");
			break;
		case R.id.ll_hobby:
			// The hobby picker receives comma-joined type_id values, not the hobby ids that submit
			// sends.
			String hobbyIds = "";
			if (hobbies != null && hobbies.size() != 0) {
				StringBuilder typeIdBuilder = new StringBuilder();
				for (Hobby hobby : hobbies) {
					if (typeIdBuilder.length() > 0) {
						typeIdBuilder.append(",");
					}
					typeIdBuilder.append(hobby.type_id);
				}
				hobbyIds = typeIdBuilder.toString();
			}
			startActivityForResult(new Intent(this, HobbyActivity.class).putExtra("hobbies", hobbyIds), hobbyRequest);
			break;
		case R.id.img_signature_clear:
			signatureEdit.setText("");
			break;
		case R.id.btn_exit:
			// Logout needs the network. It clears preferences with clear2, logs out with no
			// callback and returns result code 10 to the caller.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				return;
			}
			PreferenceHelper.clear2();
			YTXApplication.getInstance().logout((EMCallBack) null);
			AppUtils.showToast(this, R.string.logout_success);
			setResult(10);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// isSelf is true only when the stored user id equals the requested person id.
		personId = getIntent().getStringExtra("person_id");
		isSelf = PreferenceHelper.getString("user_id").equals(personId);
		findViewById(R.id.img_back).setOnClickListener(this);
		
		rootView = findViewById(R.id.root);
		// Editable mode binds the edit views and their listeners. Read-only mode hides the edit
		// controls and shows plain TextViews in their place.
		if (isSelf) {
			rootView.setVisibility(View.VISIBLE);
			findViewById(R.id.txt_save).setOnClickListener(this);
			avatarView = (ImageView) findViewById(R.id.img_avatar);
			avatarView.setOnClickListener(this);
			String avatar = PreferenceHelper.getString("head_img");
			ImageLoader.getInstance().displayImage(avatar, avatarView, AppUtils.displayOptions);
			// The tag holds the current avatar source. A successful crop replaces it with the
			// local file path.
			avatarView.setTag(avatar);
			nickEdit = (EditText) findViewById(R.id.et_nick);
			findViewById(R.id.img_nick_clear).setOnClickListener(this);
			phoneText = (TextView) findViewById(R.id.txt_phone);
			findViewById(R.id.ll_update_password).setOnClickListener(this);
			shippingAddressText = (TextView) findViewById(R.id.txt_shipping_address);
			findViewById(R.id.ll_shipping_address).setOnClickListener(this);
			birthdayText = (TextView) findViewById(R.id.txt_birthday);
			findViewById(R.id.ll_birthday).setOnClickListener(this);
			hometownText = (TextView) findViewById(R.id.txt_hometown);
			findViewById(R.id.ll_hometown).setOnClickListener(this);
			locationText = (TextView) findViewById(R.id.txt_location);
			findViewById(R.id.ll_location).setOnClickListener(this);
			personalTagEdit = (EditText) findViewById(R.id.et_personal_tag);
			findViewById(R.id.img_personal_tag_clear).setOnClickListener(this);
			hobbyText = (TextView) findViewById(R.id.txt_hobby);
			findViewById(R.id.ll_hobby).setOnClickListener(this);
			signatureEdit = (EditText) findViewById(R.id.et_signature);
			findViewById(R.id.img_signature_clear).setOnClickListener(this);
			profileEdit = (EditText) findViewById(R.id.et_profile);
			findViewById(R.id.btn_exit).setOnClickListener(this);
		} else {
			rootView.setVisibility(View.GONE);
			findViewById(R.id.txt_save).setVisibility(View.GONE);
			avatarView = (ImageView) findViewById(R.id.img_avatar);
			findViewById(R.id.et_nick).setVisibility(View.GONE);
			findViewById(R.id.img_nick_clear).setVisibility(View.GONE);
			nickText = (TextView) findViewById(R.id.txt_nick);
			nickText.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.ll_update_password).setVisibility(View.GONE);
			findViewById(R.id.ll_shipping_address).setVisibility(View.GONE);
			findViewById(R.id.img_arrow_birthday).setVisibility(View.GONE);
			birthdayText = (TextView) findViewById(R.id.txt_birthday);
			findViewById(R.id.img_arrow_hometown).setVisibility(View.GONE);
			hometownText = (TextView) findViewById(R.id.txt_hometown);
			findViewById(R.id.img_arrow_location).setVisibility(View.GONE);
			locationText = (TextView) findViewById(R.id.txt_location);
			findViewById(R.id.et_personal_tag).setVisibility(View.GONE);
			findViewById(R.id.img_personal_tag_clear).setVisibility(View.GONE);
			personalTagText = (TextView) findViewById(R.id.txt_personal_tag);
			personalTagText.setVisibility(View.VISIBLE);
			findViewById(R.id.img_arrow_hobby).setVisibility(View.GONE);
			hobbyText = (TextView) findViewById(R.id.txt_hobby);
			findViewById(R.id.et_signature).setVisibility(View.GONE);
			findViewById(R.id.img_signature_clear).setVisibility(View.GONE);
			signatureText = (TextView) findViewById(R.id.txt_signature);
			signatureText.setVisibility(View.VISIBLE);
			findViewById(R.id.et_profile).setVisibility(View.GONE);
			profileText = (TextView) findViewById(R.id.txt_profile);
			profileText.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_exit).setVisibility(View.GONE);
		}
		
		// Loads the profile into Data, with the reply delivered as handler message 0. When
		// offline, only a toast is shown and data stays null.
		if (AppUtils.isNetworkAvailable(this)) {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", personId);
			params.params.put("param", "ownData");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(handler.obtainMessage(0), params, Data.class).execute();
		} else {
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
	}
	
	// Payload of the "ownData" request
	class Data {
		/**
		 * Server shipping address, whose id is the fallback delivery_id on submit.
		 */
		@Expose
		public ShippingAddress delivery_address;
		
		/**
		 * Server hobby list, compared with the current selection on submit.
		 */
		@Expose
		public List<Hobby> hobby;
		
		/**
		 * Server profile fields. Submit compares the text fields and ids against these, and the
		 * ids prefill the province pickers.
		 */
		@Expose
		public User user;
		
		private Data() {
		}
		
		class User {
			/**
			 * All values are strings. Province and city fields hold ids that are sent back
			 * unchanged, and the *_name fields hold display names.
			 */
			@Expose
			public String birthday;
			@Expose
			public String city;
			@Expose
			public String city_name;
			@Expose
			public String head_img;
			@Expose
			public String hometown_city;
			@Expose
			public String hometown_city_name;
			@Expose
			public String hometown_province;
			@Expose
			public String hometown_province_name;
			@Expose
			public String nickname;
			@Expose
			public String personal_label;
			@Expose
			public String province;
			@Expose
			public String province_name;
			@Expose
			public String signature;
			@Expose
			public String synopsis;
			
			private User() {
			}
		}
	}
}
