/*
 * Lets the user edit one image attachment of a case and hands the edited attachment back to the
 * caller. initData reads the "case_attachment" extra, shows its image, type and description, and
 * marks it as new or existing by its position. The user can choose a type on a wheel popup, type a
 * description, delete the image, or replace it through the camera (request 1) or the gallery
 * (request 2); onActivityResult then writes compressed copies, points imageFile at the new file
 * and updates the view and attachement. Saving builds a fresh CaseAttachment from baseName,
 * fileSuffix and the form fields and returns it with result code 4. The modified flag decides
 * whether leaving by the top-left button or Back asks for confirmation first.
 */
package com.norbenex.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.entity.BigImageInfo;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.utils.BitmapFileUtils;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.StorageUtils;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * 新增病历图片界面
 * 
 */
public class AddCasePhotoActivity extends BaseActivity{
    
    /** 输出调试信息使用的tag */
    private static final String TAG = AddCasePhotoActivity.class.getName();
    
    /** 病历的textWatcher */
    private TextWatcher textWatcher = new PhotoDescWatcher(this);
    
    /** 图片显示容器 */
    private ImageView photoView;
    /** 图片删除按钮 */
    private ImageView deleteView;
    /** 图片上传按钮 */
    private Button uploadButton;
    /** 病历图片类型 */
    EditText typeEdit;
    /** 病历图片描述 */
    private EditText descEdit;
    /** 负责加载图片的ImageLoader */
    private ImageLoader imageLoader2;
    /** 异步加载图片的配置 */
    private DisplayImageOptions displayOptions;
    /** 命名生成器 */
    private ImageFileNameGenerator nameGenerator;
    /** Intent对象 */
    private Intent intent;
    /** 上传图片文件对象 */
    private File imageFile;
    /** 缩略图的前缀 */
    private static String thumbPrefix = "s_";
    /** 图片文件的后缀 */
    private String fileSuffix = ".jpg";
    /** 病历图片的索引 */
    int picTypeIndex = -1;
    /** 病例图片类型的数组 */
    String[] picTypes;
    /** PopupWindow对象 */
    PopupHelper popup;
    /** LayoutInflater对象 */
    private LayoutInflater inflater;
    /** 操作界面结束后的病历结果 */
    private CaseAttachment result;
    /** 病历详解ID */
    private String caseExplainId;
    /** 图片的基础名称 */
    private String baseName;
    /** 病历图片的位置 */
    private int position = -1;
    /** InputMethodManager的对象 */
    private InputMethodManager inputMethodManager;
    /** 标记用户是否修改过病历信息 */
    boolean modified = false;
    /** 病历附件的对象 */
    private CaseAttachment attachement;
    /** 是否需要上传文件 */
    private boolean needUpload;
    
    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        // leftButton, rightButton and titleText are assigned in findViews, so this needs findViews
        // to have run first.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        titleText.setText(R.string.add_case);
    }
    
    /**
     * 初始化图片显示所需的一些组建
     */
    private void initComponents() {
        imageLoader2 = ImageLoader.getInstance();
        
        // One option set serves every display call here: a stub image while loading, a failure
        // image for an empty URI or an error, memory and disc caching, a 200 ms fade-in, and
        // RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888).
        displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.zc3_loading)
            .showImageForEmptyUri(R.drawable.zc3_failed)
            .showImageOnFail(R.drawable.zc3_failed)
            .cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(200))
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
    
    /**
     * 读取传过来的病历附件
     */
    private void loadCaseAttachment() {
        // The launching intent is kept because save and the result path reuse it, adding the
        // result extras to it before setResult.
        intent = getIntent();
        attachement = (CaseAttachment) intent.getExtras().get("case_attachment");
        caseExplainId = attachement.getCase_explain_id();
        // imageFile starts as the attachment's upload file; save is refused while it is null, so
        // an attachment without a file can only be saved after a new image is taken or picked.
        imageFile = attachement.getUploadFile();
        baseName = attachement.getFilename();
        // The suffix taken from the existing big URL is what buildResultAttachment uses if no new
        // image is chosen in this session.
        if (nameGenerator.shouldUseJpg(attachement.getBig_pic_url())) {
            fileSuffix = ".jpg";
        } else {
            fileSuffix = ".png";
        }
        imageLoader2.displayImage(attachement.getBig_pic_url(), photoView, displayOptions);
        if (!TextUtils.isEmpty(attachement.getPic_type())) {
            // pic_type is a 1-based number: "2" shows picTypes[1]. A value of 0 or above the
            // array length throws here.
            picTypeIndex = Integer.valueOf(attachement.getPic_type()) - 1;
            typeEdit.setText(picTypes[picTypeIndex]);
        }
        if (!TextUtils.isEmpty(attachement.getContent())) {
            descEdit.setText(attachement.getContent());
        }
        // A position of 0 or more marks an existing entry and is copied into the result. A
        // negative one marks a new entry: position stays -1, which forces needUpload in
        // buildResultAttachment, and modified starts true so leaving asks first.
        if (attachement.getPosition() >= 0) {
            position = attachement.getPosition();
        } else {
            modified = true;
            LogUtils.log(TAG, "新增");
        }
        // The watcher is attached only after descEdit has been filled, so the setText above is not
        // reported to it.
        descEdit.addTextChangedListener(textWatcher);
        
    }
    
    /**
     * 显示选择图片途径的弹出菜单
     */
    private void showPicWayMenu() {
        // popup is overwritten on each menu or wheel, and handleClick dismisses whatever popup is
        // held in the field. The three menu items send their clicks back to handleClick, which
        // routes them by view id.
        inflater = LayoutInflater.from(this);
        View menuView = inflater.inflate(R.layout.chat_withdoc_pic_way, null);
        popup = new PopupHelper(menuView, leftButton);
        popup.setSize(PopupSize.WIDTH_FILL_PARENT);
        // 给popup中的元素填加事件
        TextView cameraText = (TextView) menuView.findViewById(R.id.chatWithDoc_tv_camera);
        cameraText.setOnClickListener(this);
        TextView galleryText = (TextView) menuView.findViewById(R.id.chatWithDoc_tv_gallery);
        galleryText.setOnClickListener(this);
        TextView cancelText = (TextView) menuView.findViewById(R.id.chatWithDoc_tv_cancel);
        cancelText.setOnClickListener(this);
        popup.showAt(PopupLocation.PARENT_BOTTOM);
    }
    
    /**
     * 显示类型选择菜单
     */
    private void showTypeWheel() {
        // Closes the keyboard that descEdit may have opened before the wheel is shown at the
        // bottom.
        inputMethodManager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
        View wheelView = LayoutInflater.from(this).inflate(R.layout.popupwindow_title, null);
        WheelView typeWheel = (WheelView)wheelView.findViewById(R.id.popu_wheel_01);
        typeWheel.setVisibleItems(5);
        typeWheel.setAdapter(new ArrayWheelAdapter<String>(picTypes, 80));
        popup = new PopupHelper(wheelView, typeEdit);
        popup.setSize(PopupSize.WIDTH_FILL_PARENT);//设置popup的宽度
        popup.showAt(PopupLocation.PARENT_BOTTOM_300);
        
        Button completeBtn = (Button) wheelView.findViewById(R.id.popu_wheel_complete_btn);
        // typeEdit, picTypes, picTypeIndex, popup and modified are package-private, so these
        // listener classes in the same package can reach them.
        completeBtn.setOnClickListener(new CasePhotoWheelConfirmListener(this, typeWheel));
        
        Button cancleBtn = (Button) wheelView.findViewById(R.id.popu_wheel_cancle_btn);
        cancleBtn.setOnClickListener(new CasePhotoWheelCancelListener(this));
    }
    
    /**
     * 从手机相册选择图片
     */
    private void pickFromGallery() {
        // A new baseName is made before the picker opens because onActivityResult builds every
        // file name and URL from it; request code 2 selects the gallery branch there.
        baseName = generateTimestampName();
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 2);
    }
    
    /**
     * 拍照选择图片
     */
    private void takePhoto() {
        // The camera writes straight to a file in the root directory named by nameGenerator from
        // the base name; request code 1 makes onActivityResult open a file under a name generated
        // from the same baseName.
        baseName = generateTimestampName();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils
            .getRootDir(), nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + baseName + ImageFileNameGenerator.JPG_EXTENSION))));
        startActivityForResult(cameraIntent, 1);
    }
    
    /**
     * 生成时间戳
     * @return 时间戳
     */
    private String generateTimestampName() {
        // Adds a random 0–8 ms to the current time and returns it as a string, e.g. 1000 ms plus 5
        // gives "1005".
        Random rand = new Random();
        long timestampName = System.currentTimeMillis() + rand.nextInt(9);
        return String.valueOf(timestampName);
    }

    /**
     * 生成操作后的结果
     */
    private void buildResultAttachment() {
        // Builds a new object rather than editing attachement. Both URLs are built from baseName
        // and fileSuffix, so they follow the latest image chosen.
        result = new CaseAttachment();
        result.setFilename(baseName);
        result.setBig_pic_url("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix);
        result.setSmall_pic_url("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix);
        result.setContent(descEdit.getText().toString());
        result.setPosition(position);
        result.setCase_explain_id(caseExplainId);
        result.setUploadFile(imageFile);
        // An index of -1 means no type was chosen, and pic_type is then left unset; otherwise it
        // is stored 1-based, e.g. index 2 becomes "3", the inverse of loadCaseAttachment.
        if (picTypeIndex >= 0) {
            result.setPic_type(String.valueOf(picTypeIndex + 1));
        }
        result.setType("pic");
        // A new entry (position -1) always needs upload; an existing one only if an image was
        // taken or picked since the screen opened.
        if (position == -1) {
            result.setNeedUpload(true);
        } else {
            result.setNeedUpload(needUpload);
        }
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_case_photo);
    }

    /**
     * Dispatches every click registered with this activity by view id, including the popup menu
     * items and the top-bar buttons.
     */
    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
        case R.id.add_case_photo_type_edt:
            showTypeWheel();
            break;
        case R.id.add_case_photo_img:
            Intent imageIntent = new Intent();
            imageIntent.setClass(this, BigImageViewActivity.class);
            Bundle imageBundle = new Bundle();
            BigImageInfo bigImageInfo = new BigImageInfo();
            // Uses attachement's big URL, which onActivityResult replaces after a new image, so
            // the full view shows the latest choice.
            bigImageInfo.setBig_url(attachement.getBig_pic_url());
            imageBundle.putSerializable(AppConfig.imageDirName, bigImageInfo);
            imageIntent.putExtras(imageBundle);
            startActivity(imageIntent);
            break;
        case R.id.add_case_del_img:
            modified = true;
            photoView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
            // Clearing imageFile makes save refuse until a new image is taken or picked.
            imageFile = null;
            break;
        case R.id.add_case_upload_btn:
            showPicWayMenu();
            break;
        case R.id.chatWithDoc_tv_camera:
            takePhoto();
            popup.dismiss();
            break;
        case R.id.chatWithDoc_tv_gallery:
            pickFromGallery();
            popup.dismiss();
            break;
        case R.id.chatWithDoc_tv_cancel:
            popup.dismiss();
            break;
        case R.id.topbar_left_btn:
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的图片信息还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
            break;
        case R.id.topbar_right_btn:
            // Save is allowed only with an image file; the result goes back with code 4 on the
            // intent that launched this screen.
            if (imageFile != null) {
                inputMethodManager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
                buildResultAttachment();
                Bundle resultBundle = new Bundle();
                resultBundle.putSerializable("case_attachment", result);
                setResult(4, intent.putExtras(resultBundle));
                finish();
            } else {
                ToastUtils.showToast(AddCasePhotoActivity.this,
                    "图片文件不存在,请重新上传!");
            }
            break;
        }
        
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        photoView = (ImageView) findViewById(R.id.add_case_photo_img);
        deleteView = (ImageView) findViewById(R.id.add_case_del_img);
        uploadButton = (Button) findViewById(R.id.add_case_upload_btn);
        typeEdit = (EditText) findViewById(R.id.add_case_photo_type_edt);
        descEdit = (EditText) findViewById(R.id.add_case_photo_desc_edt);
    }

    @Override
    protected void setListeners() {
        uploadButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        typeEdit.setOnClickListener(this);
    }

    /**
     * The order matters: loadCaseAttachment calls nameGenerator, uses imageLoader2 and
     * displayOptions from initComponents, and indexes picTypes, so all three must be set before it
     * runs.
     */
    @Override
    protected void initData() {
        nameGenerator = ImageFileNameGenerator.getInstance();
        // 初始界面
        initTopBar();
        initComponents();
        picTypes = getResources().getStringArray(R.array.pic_type);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadCaseAttachment();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String realPath = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 6;
        // Every result starts from ".jpg"; only the gallery branch can switch to ".png", so a
        // camera image is always named with ".jpg".
        fileSuffix = ".jpg";
        // A cancelled pick changes neither the view nor imageFile.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 1) {
                // 拍照方式存入文件
                modified = true;
                needUpload = true;
                // imageFile points at the camera's output name in the root directory.
                // compressToSize gets that file, the same generated name and the screen size;
                // compressAndSave writes a second copy under the "s_"-prefixed name.
                imageFile = new File(StorageUtils.getRootDir(), nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix));
                try {
                    // 压缩图片
                    BitmapFileUtils.compressToSize(imageFile.getAbsolutePath(),
                        nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix), screenHeight, screenWidth);
                    BitmapFileUtils.compressAndSave(imageFile.getAbsolutePath(),
                        nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/" + thumbPrefix + baseName + fileSuffix));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 2) {
                // 从图库选择存入文件
                modified = true;
                needUpload = true;
                // The picked image arrives as a URI in data, which the gallery branch expects to
                // be present.
                Uri uri = data.getData();
                String scheme = uri.getScheme();
                // A file URI already holds the path. A content URI is resolved through the
                // resolver, reading the first row's data column as the path.
                if (scheme.equalsIgnoreCase("file")) {
                    realPath = uri.getPath();
                } else if (scheme.equalsIgnoreCase("content")) {
                    // 获取Content的源文件
                    ContentResolver resolers = getContentResolver();
                    Cursor cursor = resolers.query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                } 
                // The suffix picked from the source path is used in every name below and in the
                // URL shown and stored afterwards.
                if (nameGenerator.shouldUseJpg(realPath)) {
                    fileSuffix = ".jpg";
                } else {
                    fileSuffix = ".png";
                }
                try {
                    BitmapFileUtils.compressToSize(realPath, nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/"
                        + baseName + fileSuffix), screenHeight, screenWidth);
                    // imageFile is set only after compressToSize returns, so if that call throws,
                    // imageFile keeps its previous value.
                    imageFile = new File(StorageUtils.getRootDir(), nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/"
                        + baseName + fileSuffix));
                    BitmapFileUtils.compressAndSave(realPath, nameGenerator.generate("http://www.caseclinic.example/upload/case_pic/"
                        + thumbPrefix + baseName + fileSuffix));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // 加载图片
            imageLoader2.displayImage("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix,
                photoView, displayOptions);
            // Keeping the new URL in attachement makes the big-image view open the new picture.
            attachement.setBig_pic_url("http://www.caseclinic.example/upload/case_pic/" + baseName + fileSuffix);
            // 图片有了，隐藏Button,显示图片及删除按钮
            photoView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Back (first press only, not key repeat) either asks for confirmation when something changed
     * or closes at once. Back is always reported as handled; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的图片信息还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
