/*
 * Lets the user build an ordered list of content entries, each pairing text with an image, for one
 * managed item, and hands the finished list back to the caller. The list comes either from the
 * launching intent (mode > 0) or from the database by pubMgnId, and it is shared with
 * ContentAdapter, which calls back into onItemImageUpload and removeItem. Camera and picker
 * results arrive in onActivityResult, are compressed when a format is recognised, and end up as
 * imagePath, the pending image shown in the preview. Tapping add appends a local entry. Tapping
 * save either uploads the pending image through uploadAndAddContent or appends pending text
 * directly. In database mode it then rewrites the stored rows and statuses, and it always sets
 * "mgnContentResult" and finishes.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ToastUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FileUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnContentImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter.ContentAdapter;

import storage.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 管家-服务管理-描述
 */
public class MgnContentActivity extends MyBaseActivity {
	private static final String TAG = MgnContentActivity.class.getSimpleName();

	/**
	 * Request codes tell onActivityResult which flow returned; the crop variants send the image to
	 * uploadImage for the entry at editPosition instead of to the preview.
	 */
	private static final int REQUEST_CODE_SELECT_IMAGE = 8193;
	private static final int REQUEST_CODE_ZOOM = 8197;
	private static final int REQUEST_CODE_CROP = 8198;
	private static final int REQUEST_CODE_TAKE_PHOTO = 12289;
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 12290;
	private static final int REQUEST_CODE_PICK_FROM_GALLERY_KITKAT = 12292;
	private static final int REQUEST_CODE_PICK_FROM_GALLERY = 12293;
	private static final int REQUEST_CODE_PICK_FROM_GALLERY_CROP_KITKAT = 12296;
	private static final int REQUEST_CODE_PICK_FROM_GALLERY_CROP = 12297;

	private LinearLayout addLayout;
	private CustomListView listView;
	private RelativeLayout uploadLayout;
	private EditText contentEdit;
	private ImageView uploadImage;
	private LinearLayout containsLayout;

	/**
	 * Output file handed to the camera as EXTRA_OUTPUT; checked for existence when the camera
	 * returns and cleared after an entry is added.
	 */
	private File cameraFile;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the zoom and crop branches can
	 * rebuild the same file path after the activity is recreated.
	 */
	private String tmpSamsungFile; // 临时图片文件名

	/**
	 * Pending image for the preview; written by onActivityResult (from worker threads in the
	 * gallery and select branches), consumed by add and save, and cleared after add.
	 */
	private String imagePath;

	/**
	 * Same list instance the adapter displays and the one returned in the result intent, so every
	 * add or remove must be followed by adapter.setData.
	 */
	private ArrayList<MgnContentBean> contentList;
	private ImageOptions imageOptions;

	private LayoutInflater inflater;
	private ContentAdapter adapter;

	private PubBaseImpl pubBaseDao;
	private PubServiceImpl pubServiceDao;
	private MgnContentImpl contentDao;

	/**
	 * 大于0时内容由调用方传入，否则从数据库读取
	 */
	private int mode;

	/**
	 * Stays -1 in intent mode, so beans created there carry -1 as their pubMgnId.
	 */
	private int pubMgnId = -1;
	/**
	 * Set by removeItem and cleared by add; while true, adapter-triggered per-item uploads are
	 * skipped.
	 */
	private boolean removed = false;
	/**
	 * Index into contentList that crop-flow uploads update; -1 means no target, and crop results
	 * are then dropped.
	 */
	private int editPosition = -1;
	/**
	 * Selects the crop variant of each request code; the upload area resets it to false.
	 */
	private boolean cropEnabled = false;

	/**
	 * The imagePath parameter shadows the field and is the file actually sent; uploadPath is the
	 * original it was derived from. On success, the entry at editPosition gets this path and the
	 * server file_id as a string, and the adapter is refreshed.
	 */
	private void uploadImage(final String uploadPath, final String imagePath) {
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("file", new File(imagePath));
		params.put("type", "keeper");

		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params,
				new RequestCallBack<UploaderBean>() {
					@Override
					public void onSuccess(UploaderBean bean) {
						super.onSuccess(bean);

						// 关闭进度条
						hideLoading();

						// A reply without file data leaves the entry unchanged; the loading
						// indicator is already hidden.
						if (bean.data == null || bean.data.file == null) {
							return;
						}

						// 更新本地图片
						contentList.get(editPosition).setImagePath(imagePath);

						// 更新imageId
						contentList.get(editPosition).setImageId(
								bean.data.file.file_id + "");

						// 刷新
						adapter.setData(contentList);
					}

					@Override
					public void onError(Throwable exception, boolean isOnCallback) {
						super.onError(exception, isOnCallback);
						// 关闭进度条
						hideLoading();

						// Paths differ only when compression wrote a separate copy, so only that
						// copy is deleted and the user's original file is kept.
						if (!imagePath.equals(uploadPath)) {
							ImageUtils.deleteFile(imagePath);
						}
					}
				});
	}

	/**
	 * Adapter entry point; after a removal no item upload starts until the next entry is added.
	 */
	public void onItemImageUpload(int position, ContentAdapter.ItemHolder holder) {
		if (!removed) {
			uploadItemImage(position, holder);
		}
	}

	/**
	 * The bean is captured at call time, so the returned id lands on that bean object even if the
	 * list changes meanwhile. The holder's progress bar is hidden on both success and error.
	 */
	private void uploadItemImage(final int position, final ContentAdapter.ItemHolder holder) {
		final MgnContentBean item = contentList.get(position);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("file", new File(item.getImagePath()));
		params.put("type", "keeper");

		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params,
				new RequestCallBack<UploaderBean>() {
					@Override
					public void onSuccess(UploaderBean bean) {
						super.onSuccess(bean);

						// 关闭进度条
						holder.progressBar.setVisibility(View.GONE);

						if (bean.data == null || bean.data.file == null) {
							return;
						}

						// 更新本地图片
						x.image().bind(
								holder.imageView,
								item.getImagePath(),
								imageOptions);

						// 更新imageId
						item.setImageId(
								bean.data.file.file_id + "");
					}

					@Override
					public void onError(Throwable exception, boolean isOnCallback) {
						super.onError(exception, isOnCallback);
						// 关闭进度条
						holder.progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Final save when an image is pending: nothing is appended until the upload succeeds. On error
	 * only the loading indicator is hidden and the activity stays open, so the user can retry.
	 */
	private void uploadAndAddContent(final String imagePath) {
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("file", new File(imagePath));
		params.put("type", "keeper");

		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params,
				new RequestCallBack<UploaderBean>() {
					@Override
					public void onSuccess(UploaderBean bean) {
						super.onSuccess(bean);

						// 关闭进度条
						hideLoading();

						if (bean.data == null || bean.data.file == null) {
							return;
						}

						String text = contentEdit.getText().toString();
						MgnContentBean item = new MgnContentBean();
						item.setPubMgnId(pubMgnId);
						// Empty text is left unset here, unlike the add button, which stores the
						// text even when empty.
						if (!TextUtils.isEmpty(text)) {
							item.setText(text);
						}
						item.setImagePath(imagePath);
						item.setImageId(bean.data.file.file_id + "");
						contentList.add(item);

						if (mode <= 0) {
							// 更新数据库
							contentDao.deleteByPubMgnId(pubMgnId);
							contentDao.insertAll(contentList);

							// Both the service and the base record for this id get status 1 after
							// the content is written.
							pubServiceDao.updateContentStatus(pubMgnId, 1);

							pubBaseDao.updateStatus(pubMgnId, 1);
						}

						// Same result key and code as the text-only save and the exit dialog, so
						// the caller reads one format from all three.
						Intent intent = new Intent();
						intent.putParcelableArrayListExtra("mgnContentResult",
								contentList);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

					@Override
					public void onError(Throwable exception, boolean isOnCallback) {
						super.onError(exception, isOnCallback);
						// 关闭进度条
						hideLoading();
					}
				});
	}

	private void setListeners() {
		uploadLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);

		// 避免父容器拦截EditText的滚动事件
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * Shows a fixed 250×135 dp popup centred over containsLayout with camera, gallery and cancel
	 * options; each option dismisses the popup after launching its flow.
	 */
	private void showImagePopup() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.alert_header_change, null);

		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(DensityUtil
				.dip2px(135.0F));
		popupWindow.setWidth(DensityUtil
				.dip2px(250.0F));

		// A non-null background lets the focusable popup be dismissed with the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(containsLayout, Gravity.CENTER, 0, 0);
		popupWindow.update();

		TextView photoText = (TextView) contentView.findViewById(R.id.tv_photo);
		TextView selectText = (TextView) contentView
				.findViewById(R.id.tv_select);
		TextView cancelText = (TextView) contentView
				.findViewById(R.id.tv_cancle);

		// 取消
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 选择照片
		selectText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pickFromGallery();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 拍照
		photoText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takePhoto();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * The directory is created only when external storage is mounted; otherwise the method does
	 * nothing.
	 */
	private void ensureImageDir() {
		String storageState = Environment.getExternalStorageState();

		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(StoragePaths.IMAGE_DIR);

			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * The request code encodes two choices, platform at KitKat or later and cropEnabled, but
	 * onActivityResult handles both platform variants of each the same way.
	 */
	private void pickFromGallery() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
		getAlbum.setType("image/*");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (cropEnabled) {
				startActivityForResult(getAlbum,
						REQUEST_CODE_PICK_FROM_GALLERY_CROP_KITKAT);
			} else {
				startActivityForResult(getAlbum,
						REQUEST_CODE_PICK_FROM_GALLERY_KITKAT);
			}
		} else {
			if (cropEnabled) {
				startActivityForResult(getAlbum,
						REQUEST_CODE_PICK_FROM_GALLERY_CROP);
			} else {
				startActivityForResult(getAlbum,
						REQUEST_CODE_PICK_FROM_GALLERY);
			}
		}
	}

	private void takePhoto() {
		ensureImageDir();

		// yyyyMMddHHmmss gives a 14-digit name with one-second resolution, so two photos within
		// the same second share a file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = sdf.format(new Date());
		cameraFile = new File(StoragePaths.IMAGE_DIR + fileName
				+ ".jpg");
		Uri uri = Uri.fromFile(cameraFile);
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		if (cropEnabled) {
			startActivityForResult(cameraIntent,
					REQUEST_CODE_TAKE_PHOTO_CROP);
		} else {
			startActivityForResult(cameraIntent,
					REQUEST_CODE_TAKE_PHOTO);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_content;
	}

	/**
	 * setListeners must run after the lookups because it uses uploadLayout, addLayout and
	 * contentEdit.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		addLayout = (LinearLayout) findViewById(R.id.ll_add);
		listView = (CustomListView) findViewById(R.id.clv);
		uploadLayout = (RelativeLayout) findViewById(R.id.rl_upload);
		contentEdit = (EditText) findViewById(R.id.et_content);
		uploadImage = (ImageView) findViewById(R.id.iv_upload_image);
		containsLayout = (LinearLayout) findViewById(R.id.ll_mgn_content_contains);

		setTitleText(R.string.service_content);
		setRightText(R.string.save);

		setListeners();
	}

	@Override
	protected void initData() {
		super.initData();

		// Without an intent, data setup is skipped entirely and contentList, adapter and mode keep
		// their defaults.
		if (getIntent() == null) {
			return;
		}

		contentList = new ArrayList<>();
		inflater = getLayoutInflater();

		// A missing "tag" extra yields 0, which selects database mode.
		mode = getIntent().getIntExtra("tag", 0);

		// Centre-crop at screen width by 210 dp; used when uploadItemImage rebinds an item's
		// image.
		imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setSize(DensityUtil.getScreenWidth(),
						DensityUtil.dip2px(210.0F))
				.build();

		if (mode > 0) {
			// Intent mode replaces the empty list with the caller's list and creates no DAOs,
			// which is why every database write is guarded by mode <= 0.
			contentList = getIntent().getParcelableArrayListExtra("data");
			if (contentList == null) {
				ToastUtil.show(this, R.string.exception);
				finish();
				return;
			}

			adapter = new ContentAdapter(this, listView);
			adapter.setData(contentList);
			listView.setAdapter(adapter);
		} else {
			// A missing extra gives -1, which fails the check and closes the screen before any DAO
			// is built.
			pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
			if (pubMgnId < 0) {
				ToastUtil.show(this, R.string.exception);
				finish();
				return;
			}

			pubBaseDao = new PubBaseImpl(this);
			pubServiceDao = new PubServiceImpl(this);
			contentDao = new MgnContentImpl(this);

			contentList = contentDao.queryByPubMgnId(pubMgnId);
			adapter = new ContentAdapter(this, listView);
			adapter.setData(contentList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Choosing yes still returns RESULT_OK with contentList as it stands in memory, including
	 * entries added with the add button that were never written to the database.
	 */
	public void showExitDialog() {
		AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否放弃保存?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("mgnContentResult",
						contentList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Removal shifts later indices, so the flag blocks adapter-triggered uploads until the next
	 * add.
	 */
	public void removeItem(int position) {
		contentList.remove(position);
		adapter.setData(contentList);
		removed = true;
	}

	/**
	 * Branches key on requestCode only; each one checks the returned file or intent data before
	 * using it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_TAKE_PHOTO:
			// When a format is recognised, the compressed copy becomes imagePath; otherwise the
			// original camera file is used unchanged.
			if (cameraFile != null && cameraFile.exists()) {
				final String base = cameraFile.getAbsolutePath();
				String format = ImageUtils.getImageFormat(base);
				if (!TextUtils.isEmpty(format)) {
					final String path = ImageUtils.compressImage(base,
							300,
							format,
							960,
							960);

					imagePath = path;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadImage.setImageBitmap(BitmapFactory
									.decodeFile(path));
						}
					});
				} else {
					imagePath = base;
					uploadImage.setImageBitmap(BitmapFactory.decodeFile(base));
				}
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO_CROP:
			if (cameraFile != null && cameraFile.exists()) {
				final String base = cameraFile.getAbsolutePath();

				String format = ImageUtils.getImageFormat(base);
				if (!TextUtils.isEmpty(format)) {
					final String path = ImageUtils.compressImage(base,
							300,
							format,
							960,
							960);

					// Crop camera flow uploads for the entry at editPosition; with no target
					// (editPosition < 0) the photo is ignored.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (editPosition < 0) {
								return;
							}

							showLoading();
							uploadImage(base, path);
						}
					});
				} else {
					if (editPosition < 0) {
						return;
					}
					showLoading();
					uploadImage(base, base);
				}
			}
			break;
		case REQUEST_CODE_PICK_FROM_GALLERY:
		case REQUEST_CODE_PICK_FROM_GALLERY_KITKAT:
			if (data != null) {
				final String sourcePath = FileUtils.getPath(this, data.getData());
				if (!TextUtils.isEmpty(sourcePath)) {
					// Format detection and compression run on a new thread, and the preview is set
					// through runOnUiThread because views may only be touched on the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String format = ImageUtils.getImageFormat(sourcePath);
							if (!TextUtils.isEmpty(format)) {
								final String path = ImageUtils.compressImage(sourcePath,
										300,
										format,
										960,
										960);

								imagePath = path;

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										uploadImage.setImageBitmap(BitmapFactory.decodeFile(path));
									}
								});
							} else {
								imagePath = sourcePath;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										uploadImage.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
									}
								});
							}
						}
					}).start();
				}
			}
			break;
		case REQUEST_CODE_PICK_FROM_GALLERY_CROP:
		case REQUEST_CODE_PICK_FROM_GALLERY_CROP_KITKAT:
			if (data != null) {
				// Same as the plain gallery branch, except the result goes to uploadImage for
				// editPosition instead of becoming imagePath.
				final String sourcePath = FileUtils.getPath(this, data.getData());
				if (!TextUtils.isEmpty(sourcePath)) {

					new Thread(new Runnable() {
						@Override
						public void run() {

							String format = ImageUtils.getImageFormat(sourcePath);
							if (!TextUtils.isEmpty(format)) {
								final String path = ImageUtils.compressImage(sourcePath,
										300,
										format,
										960,
										960);

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (editPosition < 0) {
											return;
										}

										showLoading();
										uploadImage(sourcePath, path);
									}
								});
							} else {
								if (editPosition < 0) {
									return;
								}

								showLoading();
								uploadImage(sourcePath, sourcePath);
							}
						}
					}).start();
				}
			}
			break;
		case REQUEST_CODE_SELECT_IMAGE:
			if (data != null) {
				// Reads a ready file path from the "image" extra instead of resolving a content
				// uri; otherwise it matches the gallery branch.
				final String sourcePath = data.getStringExtra("image");
				if (!TextUtils.isEmpty(sourcePath)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String format = ImageUtils.getImageFormat(sourcePath);
							if (!TextUtils.isEmpty(format)) {
								final String path = ImageUtils.compressImage(sourcePath,
										300,
										format,
										960,
										960);

								imagePath = path;

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										uploadImage.setImageBitmap(BitmapFactory.decodeFile(path));
									}
								});
							} else {
								imagePath = sourcePath;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										uploadImage.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
									}
								});
							}
						}
					}).start();
				}
			}
			break;
		case REQUEST_CODE_ZOOM: {
			// Rebuilds the file from tmpSamsungFile and launches a square crop (aspect 1:1, output
			// 300×300, return-data on); its result comes back as REQUEST_CODE_CROP.
			cameraFile = new File(StoragePaths.IMAGE_DIR
					+ tmpSamsungFile + ".jpg");
			Uri uri = Uri.fromFile(cameraFile);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			System.out.println("=2==" + tmpSamsungFile);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent,
					REQUEST_CODE_CROP);
			break;
		}
		case REQUEST_CODE_CROP:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The preview is loaded from the tmpSamsungFile path rather than from the
					// returned extras; the extras are only checked for null.
					String path = StoragePaths.IMAGE_DIR
							+ tmpSamsungFile + ".jpg";
					imagePath = path;
					uploadImage.setImageBitmap(BitmapFactory.decodeFile(path));
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gobackIv:
			showExitDialog();
			break;
		case R.id.rl_upload:
			// The upload area always targets the preview: no crop and no edit position, so the
			// chosen image becomes imagePath.
			cropEnabled = false;
			editPosition = -1;
			showImagePopup();
			break;
		case R.id.ll_add:
			String text = contentEdit.getText().toString();
			// At least one of text or image is required. The entry is added locally without
			// uploading, so its image id stays unset.
			if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imagePath)) {
				ToastUtil.show(this, "请上传照片或添加内容");
				return;
			}

			MgnContentBean bean = new MgnContentBean();
			bean.setPubMgnId(pubMgnId);
			bean.setText(text);
			bean.setImagePath(imagePath);
			contentList.add(bean);

			adapter.setData(contentList);

			// Clearing the pending image and text keeps the next save from adding this entry a
			// second time.
			cameraFile = null;
			imagePath = null;
			removed = false;

			contentEdit.setText("");
			contentEdit.setHint("写一段简短的话介绍自己吧");
			uploadImage.setImageBitmap(null);
			uploadImage
					.setBackgroundResource(R.drawable.icon_add_image_small_bg);
			break;
		case R.id.rightTag:
			String inputText = contentEdit.getText().toString();
			// With a pending image, the save is deferred to uploadAndAddContent, which finishes on
			// success; break skips the text-only path, so text and image go into one entry.
			if (!TextUtils.isEmpty(imagePath)) {
				showLoading();
				uploadAndAddContent(imagePath);
				break;
			}

			// Text-only save needs no upload; with neither text nor image, the existing list is
			// saved and returned as is.
			if (!TextUtils.isEmpty(inputText)) {
				MgnContentBean textItem = new MgnContentBean();
				textItem.setPubMgnId(pubMgnId);
				textItem.setText(inputText);
				contentList.add(textItem);
			}

			if (mode <= 0) {
				contentDao.deleteByPubMgnId(pubMgnId);
				contentDao.insertAll(contentList);

				pubServiceDao.updateContentStatus(pubMgnId, 1);

				pubBaseDao.updateStatus(pubMgnId, 1);
			}

			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("mgnContentResult", contentList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the temporary file name saved in onSaveInstanceState so the zoom and crop
		// results can locate their file.
		if (savedInstanceState != null) {
			tmpSamsungFile = savedInstanceState.getString("tmpSamsungFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tmpSamsungFile", tmpSamsungFile);
	}
}
