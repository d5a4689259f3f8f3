/*
 * Composes and publishes a short post. The user types text, inserts expressions from a two-page
 * picker, adds photos from camera or album, mentions friends, tags a topic and sets a location.
 * Child screens return their choices through onActivityResult, which turns mentions and topics
 * into link markup rendered back into the text field and hands photo paths to compress or cache
 * tasks. On publish the text is split into plain text and mentioned user ids; with photos it goes
 * as a file upload, otherwise as a plain HTTP request, and results come back through
 * resultHandler.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.image.CachePhotoTask;
import com.dorlevel.image.CompressPhotoTask;
import com.dorlevel.image.UploadTask;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.view.CustomGridView;
import com.dorlevel.view.ExpandGridView;
import com.dorlevel.view.attopic.PlainTextContent;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;
import com.dorlevel.yitianxia.adapter.PhotoAdapter;
import com.dorlevel.yitianxia.adapter.ViewPagerAdapter;
import com.dorlevel.yitianxia.pojo.Friend;
import com.dorlevel.yitianxia.pojo.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteMicroblogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText contentEditText;

    CustomGridView pictureGrid;

    PhotoAdapter photoAdapter;

    private LinearLayout expressionContainer;
    private List<String> expressionNames;

    final WriteMicroblogActivity self = this;

    /**
     * Request codes that onActivityResult switches on; they must stay distinct constants to work
     * as case labels.
     */
    private final int cameraRequestCode = 0;
    private final int albumRequestCode = 1;

    private final int friendRequestCode = 2;

    private final int topicRequestCode = 3;
    private final int locationRequestCode = 4;

    private InputMethodManager inputMethodManager;

    private ViewPager expressionPager;

    /**
     * The chosen place name; empty or null means no location, and publish then sends an empty
     * string.
     */
    private String location;

    private TextView locationTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_microblog);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.txt_cancel).setOnClickListener(this);

        findViewById(R.id.txt_publish).setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.et_microblog);
        contentEditText.setOnClickListener(this);

        pictureGrid = (CustomGridView) findViewById(R.id.picture_container);
        pictureGrid.setOnItemClickListener(this);
        photoAdapter = new PhotoAdapter(this, pictureGrid);
        pictureGrid.setAdapter(photoAdapter);

        findViewById(R.id.ll_show_location).setOnClickListener(this);
        locationTextView = (TextView) findViewById(R.id.txt_show_location);

        findViewById(R.id.rl_expression).setOnClickListener(this);
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_well).setOnClickListener(this);
        findViewById(R.id.rl_at).setOnClickListener(this);

        expressionContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        expressionPager = (ViewPager) findViewById(R.id.vPager);
        // Builds 35 names, ee_1 to ee_35: page 1 shows the first 20 and page 2 the remaining 15,
        // each followed by the delete cell.
        expressionNames = buildExpressionNames(35);

        List<View> views = new ArrayList<View>();

        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        expressionPager.setAdapter(vpAdapter);

    }

    /**
     * Builds ee_1 through ee_count in order; a count of 0 gives an empty list.
     */
    private List<String> buildExpressionNames(int count) {
        List<String> resultNames = new ArrayList<String>();
        for (int index = 1; index <= count; ++index) {
            resultNames.add("ee_" + index);
        }
        return resultNames;
    }

    /**
     * Inflates one picker page; a page value other than 1 or 2 gives a page holding only the
     * delete cell. Both pages need expressionNames to hold at least 20 entries, or subList throws.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> subNames = new ArrayList<String>();
        if (page == 1) {
            subNames.addAll(expressionNames.subList(0, 20));
        } else if (page == 2) {
            subNames.addAll(expressionNames.subList(20, expressionNames.size()));
        }
        subNames.add("delete_expression");
        ExpressionAdapter gridAdapter = new ExpressionAdapter(this, 1, subNames);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new SmileItemClickListener(this, gridAdapter));

        return view;
    }

    /**
     * A cell flagged isLast is the add-photo cell and opens the picker dialog. Any other cell
     * opens a local viewer over all photos' file paths, starting at the tapped position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo = (Photo) parent.getItemAtPosition(position);
        if (photo != null) {
            if (!photo.isLast) {
                List<String> localPaths = new ArrayList<String>();
                for (Photo tempPhoto : photoAdapter.getPhotos()) {
                    localPaths.add(tempPhoto.filePath);
                }
                PhotoNavigator.showLocalPhotos(self, localPaths, position);
                return;
            }
            showPhotoDialog();
        }

    }

    /**
     * Builds a chooser with camera and album entries; the dialog is created before the entry
     * listeners are attached because each of them is given that dialog.
     */
    @SuppressLint("InflateParams")
    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片");
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_album, null);
        builder.setView(view);
        builder.setNegativeButton("取消", null);
        final Dialog dialog = builder.create();
        TextView takePhotoText = (TextView) view.findViewById(R.id.txt_photo);
        takePhotoText.setOnClickListener(new TakePhotoClickListener(this, dialog));
        TextView pickGalleryText = (TextView) view.findViewById(R.id.txt_album);
        pickGalleryText.setOnClickListener(new PickGalleryClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Background tasks report here by message code: the photo compress and cache tasks use 0, the
     * file upload uses 1 and the plain HTTP publish uses 2.
     */
    @SuppressLint("HandlerLeak")
    Handler resultHandler = new WriteMicroblogHandler(this);

    Thread publishDelayThread = new PublishDelayThread(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child screen changes nothing.
        if (resultCode == RESULT_OK) {
            String photoFilePath = null;
            List<String> photoFilePathList = null;
            switch (requestCode) {
            // The camera returns a single file path, which is compressed in the background before
            // it reaches the handler.
            case cameraRequestCode:
                photoFilePath = data.getStringExtra("photoFilePath");
                if (!TextUtils.isEmpty(photoFilePath)) {
                    new CompressPhotoTask(photoFilePath, resultHandler.obtainMessage(0)).execute();
                }
                break;
            case albumRequestCode:
                // Album picks come as a list. Each path that equals an existing photo's
                // originalFilePath is skipped with a toast naming it, and the rest are cached in
                // the background.
                photoFilePathList = (List<String>) data.getSerializableExtra("ls_photo");
                if (photoFilePathList != null && photoFilePathList.size() != 0) {
                    for (String photoFilePathTemp : photoFilePathList) {
                        boolean exists = false;
                        for (Photo tempPhoto : photoAdapter.getPhotos()) {
                            if (tempPhoto.originalFilePath.equals(photoFilePathTemp)) {
                                AppUtils.showToast(this, "已经包含该图片\n" + photoFilePathTemp);
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            new CachePhotoTask(photoFilePathTemp, resultHandler.obtainMessage(0)).execute();
                        }
                    }
                }
                break;

            case friendRequestCode:
                if (data != null) {
                    List<Friend> atFriends = (List<Friend>) data.getSerializableExtra("ls_friend");
                    if (atFriends != null && atFriends.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (Friend friend : atFriends) {
                            try {
                                // Each friend becomes an anchor whose href is JSON of type 1 with
                                // the friend id: id 7 and nickname nick give <a
                                // href='{"type":1,"value":"7"}'>@nick</a> followed by a space.
                                builder.append("<a href='{\"type\":1,\"value\":\"" + friend.id + "\"}'>@" + friend.nickname + "</a> ");
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        }
                        // The current content is read through getPlainText, the new anchors are
                        // appended to it, and the combined string is rendered again and replaces
                        // the field's content; the cursor then moves to the end.
                        String contentText = SmileUtils.getPlainText(contentEditText.getEditableText()).plainText;
                        Spannable spannable = SmileUtils.getSmiledAtTopicText(this, contentText + builder.toString(), false);
                        contentEditText.setText(spannable, TextView.BufferType.SPANNABLE);
                        contentEditText.setSelection(spannable.length());
                    }
                }
                break;

            case topicRequestCode:
                if (data != null) {
                    String topic = data.getStringExtra("topic");
                    if (!TextUtils.isEmpty(topic)) {
                        // Topics use type 2 and are wrapped in # marks: topic art gives <a
                        // href='{"type":2,"value":"art"}'>#art#</a> plus a trailing space.
                        String newtopic = "<a href='{\"type\":2,\"value\":\"" + topic + "\"}'>#" + topic + "#</a> ";
                        String contentText = SmileUtils.getPlainText(contentEditText.getEditableText()).plainText;
                        Spannable spannable = SmileUtils.getSmiledAtTopicText(this, contentText + newtopic, false);
                        contentEditText.setText(spannable, TextView.BufferType.SPANNABLE);
                        contentEditText.setSelection(spannable.length());
                    }
                }
                break;

            case locationRequestCode:
                if (data != null) {
                    String locationName = data.getStringExtra("location_name");
                    // Choosing the hide-location entry, or returning no name, clears location and
                    // restores the default label.
                    if (getString(R.string.hide_location).equals(locationName) || TextUtils.isEmpty(locationName)) {
                        location = "";
                        locationTextView.setText(R.string.show_location);
                    } else {
                        location = locationName;
                        locationTextView.setText(location);
                    }
                }

                break;

            default:
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_cancel:
            finish();
            break;

        case R.id.txt_publish:
            // Publishing needs a network; without one the user gets a toast and nothing is sent.
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showToast(this, R.string.network_is_not_ok);
                return;
            }

            // getPlainText splits the editor content into the body text and the mentioned user ids
            // sent with the post.
            PlainTextContent textContent = SmileUtils.getPlainText(contentEditText.getEditableText());

            List<Photo> photos = photoAdapter.getPhotos();

            // A post needs text or at least one photo; with both missing it stops here with a
            // prompt.
            if (TextUtils.isEmpty(textContent.plainText) && photos.size() == 0) {
                AppUtils.showToast(this, R.string.please_add_microblog_content);
                return;
            }

            if (photos.size() > 0) {
                Map<String, File> photoFileMap = new HashMap<String, File>();
                for (Photo photo : photos) {
                    try {
                        // Files are keyed by file name, so two photos with the same name keep only
                        // the later one; a photo that throws is logged and left out.
                        photoFileMap.put(AppUtils.getFileName(photo.filePath), new File(photo.filePath));
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }

                Map<String, String> textParams = new HashMap<String, String>();
                textParams.put("userId", PreferenceHelper.getString("user_id"));
                // Empty or null values go out as empty strings, so every key is present in the
                // JSON.
                textParams.put("content", TextUtils.isEmpty(textContent.plainText) ? "" : textContent.plainText);
                textParams.put("location", TextUtils.isEmpty(location) ? "" : location);
                textParams.put("atUserIds", TextUtils.isEmpty(textContent.atUserIds) ? "" : textContent.atUserIds);

                // The request carries the operation name, the JSON-encoded post fields and the
                // stored token, with the photo map passed under the name fileList.
                Map<String, String> singleTextParams = new HashMap<String, String>();
                singleTextParams.put("param", "addDynamic");
                singleTextParams.put("jsonParam", AppUtils.mapToJson(textParams));
                singleTextParams.put("token", PreferenceHelper.getString("token"));

                LoadingDialogHelper.showLoading(this, R.string.submitting);
                new UploadTask("http://www.server.example:8080/yitianxia/mobile/api.json", singleTextParams, photoFileMap, "fileList", resultHandler.obtainMessage(1))
                        .execute();

            } else {
                // Without photos the same fields go through HttpTask, and its result arrives as
                // message 2.
                ClientParams clientParams = new ClientParams();

                Map<String, String> textParams = new HashMap<String, String>();
                textParams.put("userId", PreferenceHelper.getString("user_id"));
                textParams.put("content", TextUtils.isEmpty(textContent.plainText) ? "" : textContent.plainText);
                textParams.put("location", TextUtils.isEmpty(location) ? "" : location);
                textParams.put("atUserIds", TextUtils.isEmpty(textContent.atUserIds) ? "" : textContent.atUserIds);

                clientParams.params.put("param", "addDynamic");
                clientParams.params.put("jsonParam", AppUtils.mapToJson(textParams));
                clientParams.params.put("token", PreferenceHelper.getString("token"));
                LoadingDialogHelper.showLoading(this, R.string.submitting);
                new HttpTask(resultHandler.obtainMessage(2), clientParams).execute();
            }

            break;
        case R.id.rl_photo:
            showPhotoDialog();
            break;
        case R.id.rl_expression:
            // Opening the expression panel hides the soft keyboard first; a second tap closes the
            // panel.
            if (expressionContainer.getVisibility() != View.VISIBLE) {
                hideSoftKeyboard();
                expressionContainer.setVisibility(View.VISIBLE);
            } else {
                expressionContainer.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_well:
            startActivityForResult(new Intent(this, TopicActivity.class), topicRequestCode);
            break;
        // Tapping the text field closes the expression panel.
        case R.id.et_microblog:
            expressionContainer.setVisibility(View.GONE);
            break;
        case R.id.ll_show_location:
            // The location screen receives the current place, or the hide-location label when none
            // is set.
            startActivityForResult(
                    new Intent(this, NearActivity.class).putExtra("location_name", TextUtils.isEmpty(location) ? getString(R.string.hide_location) : location),
                    locationRequestCode);
            break;
        case R.id.rl_at:
            startActivityForResult(new Intent(this, FriendListActivity.class), friendRequestCode);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The expression panel is collapsed each time the screen resumes, for example after
        // returning from a photo or friend picker.
        if (expressionContainer != null) {
            expressionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard for the focused view unless the window's soft input mode equals
     * SOFT_INPUT_STATE_HIDDEN; with no focused view it does nothing.
     */
    private void hideSoftKeyboard() {
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
