/*
 * Lets the user set one cover image and a grid of extra images, then save them. The cover is
 * picked, cropped, rotated if its EXIF degree is not zero, and uploaded at once. Grid images come
 * back from PhotoWallActivity through onNewIntent and are uploaded together only on save. A
 * positive "tag" extra gives list mode: images arrive as the "data" parcelable list and leave as
 * "uploadHotelResult", with the cover at index 0. Otherwise rows for pubId are read from and
 * written to houseUploadDao, with isTitle 1 for the cover and 0 for the grid, and the image-state
 * flags are set. imageList and pathList are kept index-aligned.
 */
package com.solvabex.besttravel.external_utils.imageselect.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.ActivityUtils;
import com.solvabex.besttravel.common.utils.FileUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseActivity;

import util.ToastUtil;
import app.imageloader.ActivityStack;
import storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UploadHouseImageActivity extends MyBaseActivity implements View.OnClickListener {
	private static final String TAG = UploadHouseImageActivity.class.getSimpleName();
	/**
	 * Height in pixels of each grid cell, applied to every cell layout the adapter inflates.
	 */
	private int itemHeight;
	private PubHouseImpl houseDao;
	private PubServiceImpl serviceDao;
	private PubCarHomePage carDao;
	private PubBaseImpl baseDao;
	private ProgressBar progressBar;
	private RelativeLayout uploadLayout;
	private LayoutInflater inflater;
	/**
	 * Server file id of the cover image; saved with imagePath in the cover row or result bean.
	 */
	private int imageId;
	private ArrayList<String> pathList;
	private ArrayList<PubHouseUploadBean> dataList;
	private ImageView imageView;
	/**
	 * Cover image path; save is refused while this is empty. After uploadFile it holds the local
	 * file path, not a server path.
	 */
	private String imagePath;
	/**
	 * -1 until read from the "pubId" extra; in stored mode a value not above 0 ends the activity.
	 */
	private int pubId = -1;
	private PubHouseUploadImpl houseUploadDao;
	/**
	 * Read from the "fromTag" extra; selects the hint text, the upload "type" value and which DAO
	 * gets updateImageState.
	 */
	private int sourceTag = 0;
	private TextView hintView;
	private CustomGridView gridView;
	private UploadImageAdapter adapter;
	/**
	 * Grid images only, never the cover. Index i here must match pathList index i, because the
	 * delete button removes the same position from both.
	 */
	private ArrayList<PubHouseUploadBean> imageList;
	private ImageOptions imageOptions;
	/**
	 * Crop output file named by startCrop; handleCropResult replaces it with the compressed file
	 * when rotation is needed.
	 */
	private File photoFile;
	/**
	 * EXIF rotation of the picked image. It selects the crop aspect in startCrop and whether
	 * handleCropResult rotates before uploading.
	 */
	private int degree=0;
	/**
	 * Above 0 selects list mode for loading, saving and the upload result handling.
	 */
	private int uploadTag;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse_upload_image;
	}

	@Override
	protected void initViews() {
		super.initViews();
		gridView = (CustomGridView) findViewById(R.id.id_pubhouse_uploadimage);
		uploadLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
		imageView = (ImageView) findViewById(R.id.id_upload_image_iv);
		progressBar = (ProgressBar) findViewById(R.id.pbTitle);
		hintView = (TextView) findViewById(R.id.id_hint);
		uploadLayout.setOnClickListener(this);
		setRightText(R.string.save);
		setTitleText(R.string.upload_image);
	}

	@Override
	protected void initData() {
		super.initData();
		progressBar.setVisibility(View.GONE);
		if (getIntent()!=null) {
			uploadTag=getIntent().getIntExtra("tag", 0);
			sourceTag=getIntent().getIntExtra("fromTag",0);
			// Four tenths of the screen width less 24dp, in integer steps. For example, width 1080
			// and 24dp = 72px gives 1008 / 10 = 100, then 100 * 4 = 400.
			itemHeight = (DensityUtil.getScreenWidth() - DensityUtil
					.dip2px(24)) / 10 * 4;
			inflater = getLayoutInflater();
			houseDao = new PubHouseImpl(this);
			serviceDao=new PubServiceImpl(this);
			carDao=new PubCarHomePage(this);
			houseUploadDao = new PubHouseUploadImpl(this);
			baseDao = new PubBaseImpl(this);
			pathList = new ArrayList<String>();
			imageList = new ArrayList<PubHouseUploadBean>();
			imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
					.build();
			ActivityStack.add(this);
			// In list mode an adapter is created only for sourceTag 1 or 2.
			if (uploadTag>0) {
					if (sourceTag==1) {//旅店
						dataList=getIntent().getParcelableArrayListExtra("data");
						hintView.setText("请上传卧室、客厅、厨房、卫生间、就餐区、外景、\n\n及其他房屋细节的图片");
						if (dataList!=null&&dataList.size()>0) {
							// Element 0 of the incoming list is the cover, so the grid loop starts
							// at index 1.
							imagePath=dataList.get(0).getImgPath();
							imageId=dataList.get(0).getImgId();
							x.image().bind(imageView, imagePath, imageOptions);
							for (int i = 1; i < dataList.size(); i++) {
								imageList.add(dataList.get(i));
								pathList.add(dataList.get(i).getImgPath());
							}
						}
						adapter = new UploadImageAdapter(imageList);
						gridView.setAdapter(adapter);
					}else if (sourceTag==2) {//接机司机
						dataList=getIntent().getParcelableArrayListExtra("data");
						hintView.setText("您可以上传更多的车辆正面、侧面、内部空间等细节照");
						if (dataList!=null&&dataList.size()>0) {
							imagePath=dataList.get(0).getImgPath();
							imageId=dataList.get(0).getImgId();
							x.image().bind(imageView, imagePath, imageOptions);
							for (int i = 1; i < dataList.size(); i++) {
								imageList.add(dataList.get(i));
								pathList.add(dataList.get(i).getImgPath());
							}
						}
						adapter = new UploadImageAdapter(imageList);
						gridView.setAdapter(adapter);
					}
			}else {
				adapter = new UploadImageAdapter(imageList);
				gridView.setAdapter(adapter);
				// Stored mode: the adapter is built first on the empty list and is repointed below
				// once the rows are loaded.
				pubId = getIntent().getIntExtra("pubId", -1);
				int fromTag=getIntent().getIntExtra("fromTag", -1);
				if (fromTag==2) {
					hintView.setText("您可以上传更多的车辆正面、侧面、内部空间等细节照");
				}else if (fromTag==1) {
					hintView.setText("请上传卧室、客厅、厨房、卫生间、就餐区、外景、\n\n及其他房屋细节的图片");
				}
				if (pubId>0) {
					List<PubHouseUploadBean> listCover=houseUploadDao.queryByPubId(pubId, 1);
					if (listCover.size()>0) {
						imagePath=listCover.get(0).getImgPath();
						imageId=listCover.get(0).getImgId();
						x.image().bind(imageView, imagePath,imageOptions);
					}
					imageList=houseUploadDao.queryByPubId(pubId, 0);
					if (imageList!=null&&imageList.size()>0) {
						for (int i = 0; i < imageList.size(); i++) {
							pathList.add(imageList.get(i).getImgPath());
						}
					}
					// imageList was reassigned to the query result, so the adapter must be pointed
					// at the new list. Otherwise deletes and additions would change a list the
					// grid no longer shows.
					adapter.setImageList(imageList);
				}else {
					ToastUtil.show(this, R.string.exception);
					finish();
				}
			}
		} else {
			ToastUtil.show(this, R.string.exception);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			switch (requestCode) {
				// A path that cannot be resolved from the URI skips cropping, and nothing else
				// happens.
				case ImageCropHelper.REQUEST_PICK://选图
					if (data != null) {
						Uri uri = data.getData();
						String path = FileUtils.getPath(UploadHouseImageActivity.this, uri);
						LogUtils.d(TAG, "Crop.REQUEST_PICK=" + path);
						if (!TextUtils.isEmpty(path)) {
							startCrop(uri, path);
						}
					}
					break;
				case ImageCropHelper.REQUEST_CROP://裁剪
					if (data != null) {
						handleCropResult(resultCode,data);
					}
					break;
			}
		}
	}

	private void handleCropResult(int resultCode, final Intent data) {
		// Any other result code, such as a cancel, leaves the cover unchanged.
		if (resultCode == RESULT_OK) {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// With no rotation the crop output is uploaded as written.
			if (degree==0) {
				uploadFile(photoFile);
			}else {
				// Decoding, rotating and compressing run off the main thread, so progress-bar
				// changes on failure are posted back with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Uri imageUri=ImageCropHelper.getOutput(data);
						Bitmap sourceBitmap = ImageUtils.decodeBitmap(UploadHouseImageActivity.this,imageUri);
						if (sourceBitmap!=null) {
							try {
								ImageUtils.saveBitmap(ImageUtils.rotateBitmap(degree, sourceBitmap), photoFile.getAbsolutePath());
								// photoFile now points at the compressed file, and that file is
								// what gets uploaded.
								photoFile = ImageUtils.compressImage(photoFile.getAbsolutePath(), 2000, 1024, 1024);
								uploadFile(photoFile);
							} catch (IOException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressBar.setVisibility(View.GONE);
									}
								});
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
								}
							});
							LogUtils.d(TAG, "sourceBitmap IS NULL");
						}
					}
				}).start();
			}
		} else if (resultCode == ImageCropHelper.RESULT_ERROR) {
			// Crop failures show the crop error message and leave the progress bar as it was.
			Toast.makeText(this, ImageCropHelper.getError(data).getMessage(),Toast.LENGTH_SHORT).show();
		}
	}

	private void startCrop(Uri uri,String path) {
		// Called before the output file is named, so its directory exists when it can be created.
		ensureDirectories();
		degree = 0;
		// degree is reset and then read again for every pick, so an earlier image's rotation never
		// carries over.
		degree = ImageUtils.readPictureDegree(path);
		LogUtils.d(TAG, "degree=" + degree);
		// Second-resolution timestamp, so two crops started within the same second share a file
		// name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = dateFormat.format(new Date());
		photoFile = new File(StoragePaths.IMAGE_DIR + timeStamp + ".jpg");
		if (photoFile != null) {
			Uri outputUri = Uri.fromFile(photoFile);
			int size=Math.min(DensityUtil.getScreenWidth(),DensityUtil.getScreenHeight());
			// Upright or upside-down images get a 4:3 crop capped at size by size/4*3. For
			// example, size 1080 gives 1080 by 810. For 90 or 270 degrees a 1:1 crop is used,
			// which keeps its shape after the rotation in handleCropResult.
			if (degree==0||degree==180) {
				ImageCropHelper.of(uri, outputUri)
						.withAspect(4, 3)
						.withMaxSize(size,size/4*3)
						.start(UploadHouseImageActivity.this);
			}else {
				ImageCropHelper.of(uri, outputUri)
						.withAspect(1, 1)
						.withMaxSize(size,size)
						.start(UploadHouseImageActivity.this);
			}
		}
	}

	/**
	 * Uploads a single cover file with type "keeper" whatever sourceTag is. On success with data,
	 * it shows the local file, stores the returned file id and keeps the local path as imagePath.
	 * Both outcomes hide the progress bar.
	 */
	private void uploadFile(final File file) {
		HashMap<String, Object> map=new HashMap<>(2);
		map.put("file", file);
		map.put("type","keeper");
		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader",map,new RequestCallBack<UploaderBean>() {
			public void onSuccess(UploaderBean bean) {
				super.onSuccess(bean);
				progressBar.setVisibility(View.GONE);
				if (bean.data!=null) {
					LogUtils.d(TAG, "uploadImageFile=" +file.getAbsolutePath());
					imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					imageId = bean.data.file.file_id;
					imagePath = file.getAbsolutePath();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			ActivityUtils.goBack(this);
			break;
		case R.id.rightTag:
			// Save needs a cover. In both modes the stored cover row for pubId is replaced first,
			// by a delete then an insert.
			if (!TextUtils.isEmpty(imagePath)) {
				houseUploadDao.deleteByPubId(pubId, 1);
				PubHouseUploadBean bean = new PubHouseUploadBean();
				bean.setImgPath(imagePath);
				bean.setIsTitle(1);
				bean.setPubHouseId(pubId);
				bean.setImgId(imageId);
				houseUploadDao.insert(bean);
				if (imageList != null&&imageList.size()>0) {
					// List mode: local paths, meaning those without "http:", are compressed to
					// temp files off the main thread. An empty compress path falls back to the
					// original file. Paths containing "http:" are only counted.
					if (uploadTag>0) {
						showLoading();
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<String> list = new ArrayList<>();
								int remoteImageCount = 0;
								for (int i = 0; i < imageList.size(); i++) {
									if (!imageList.get(i).getImgPath().contains("http:")) {
										String path = ImageUtils.createCompressPath(imageList.get(i).getImgPath());
										if (!TextUtils.isEmpty(path)) {
											list.add(ImageUtils.compressToFile(imageList.get(i).getImgPath(), 300, path, 960, 960));
										}else {
											list.add(imageList.get(i).getImgPath());
										}
									} else {
										remoteImageCount++;
									}
								}
								// When every grid entry is remote, nothing is uploaded and the
								// list goes back with the cover at index 0. For example, three
								// entries with two remote give one file to upload and a count of
								// 2, not 3.
								if (remoteImageCount == imageList.size()){
									hideLoading();
									Intent intent = new Intent();
									PubHouseUploadBean bean = new PubHouseUploadBean();
									bean.setImgId(imageId);
									bean.setImgPath(imagePath);
									imageList.add(0, bean);
									intent.putParcelableArrayListExtra("uploadHotelResult", imageList);
									setResult(RESULT_OK, intent);
									finish();
								}else {
									uploadImageList(list);
								}
							}
						}).start();
					}else {
						// Stored mode compares the saved grid rows with the current grid before
						// uploading anything.
						List<PubHouseUploadBean> list= houseUploadDao.queryByPubId(pubId, 0);
						// isSameImageList sorts both lists in place, so it is handed a copy of
						// imageList, which stays parallel to pathList. When the grid matches the
						// stored rows, nothing is uploaded and only the image state is marked.
						if (!isSameImageList(list, new ArrayList<>(imageList))) {
							showLoading();
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Same compress-or-count pass as list mode, but the compress
									// step is skipped entirely when the grid is unchanged.
									List<String> list = new ArrayList<>();
									int remoteImageCount = 0;
									for (int i = 0; i < imageList.size(); i++) {
										if (!imageList.get(i).getImgPath().contains("http:")) {
											String path = ImageUtils.createCompressPath(imageList.get(i).getImgPath());
											if (!TextUtils.isEmpty(path)) {
												list.add(ImageUtils.compressToFile(imageList.get(i).getImgPath(), 300, path,960,960));
											}else {
												list.add(imageList.get(i).getImgPath());
											}
										} else {
											remoteImageCount++;
										}
									}
									if (remoteImageCount == imageList.size()){
										hideLoading();
										Intent intent = new Intent();
										PubHouseUploadBean bean = new PubHouseUploadBean();
										bean.setImgId(imageId);
										bean.setImgPath(imagePath);
										imageList.add(0, bean);
										intent.putParcelableArrayListExtra("uploadHotelResult", imageList);
										setResult(RESULT_OK, intent);
										finish();
									}else {
										uploadImageList(list);
									}
								}
							}).start();
						}else {
							// Unchanged grid: only the image-state flag is set, on the DAO for
							// sourceTag and on baseDao.
							if (sourceTag==1) {//旅店
								houseDao.updateImageState(pubId, 1);
							}else if (sourceTag==3) {//服务
								serviceDao.updateImageState(pubId, 1);
							}else if (sourceTag==2) {//接机
								carDao.updateImageState(pubId, 1);
							}
							baseDao.updateImageState(pubId, 1);
							Intent intent=new Intent(this,PubHouseActivity.class);
							setResult(RESULT_OK,intent);
							finish();
						}
					}
				}else {
					// With every grid image deleted, the stored grid rows go too.
					houseUploadDao.deleteByPubId(pubId, 0);
					if (sourceTag==1) {//旅店
						houseDao.updateImageState(pubId, 1);
					}else if (sourceTag==3) {//服务
						serviceDao.updateImageState(pubId, 1);
					}else if (sourceTag==2) {//接机
						carDao.updateImageState(pubId, 1);
					}
					baseDao.updateImageState(pubId, 1);
					Intent intent=new Intent();
					// In list mode with an empty grid, the result list holds just the cover bean.
					if (uploadTag>0) {
						imageList=new ArrayList<>();
						bean=new PubHouseUploadBean();
						bean.setImgId(imageId);
						bean.setImgPath(imagePath);
						imageList.add(bean);
						intent.putParcelableArrayListExtra("uploadHotelResult", imageList);
					}
					setResult(RESULT_OK,intent);
					finish();
				}
			} else {
				ToastUtil.show(UploadHouseImageActivity.this, "请选择上传首图");
			}
			break;
		case R.id.id_upload_image_rl:
			ImageCropHelper.pickImage(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads one file, with type taken from sourceTag. path may be a compressed copy of fromPath.
	 * When the two differ, the copy is deleted after both success and error. On success the cover
	 * becomes fromPath with the returned file id.
	 */
	private void uploadImagePath(final String path,final String fromPath,String url) {
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("file", new File(path));
		if (sourceTag==1) {//旅店
			params.put("type","hotel");
		}else if (sourceTag==3) {//服务
			params.put("type","keeper");
		}else if (sourceTag==2) {//接机司机
			params.put("type","car");
		}
		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params, new RequestCallBack<UploaderBean>() {
			public void onSuccess(UploaderBean bean) {
				super.onSuccess(bean);
				progressBar.setVisibility(View.GONE);
				if (!path.equals(fromPath)) {
					ImageUtils.deleteFile(path);
				}
				if (bean.data!=null) {
					x.image().bind(imageView, fromPath, imageOptions);
					imagePath = fromPath;
					imageId=bean.data.file.file_id;
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				if (!path.equals(fromPath)) {
					ImageUtils.deleteFile(path);
				}
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 上传图片
	 *
	 * @param path
	 */
	private void uploadImageList(List<String> path) {
		// Sends every prepared file in one request with a "type" entry chosen by sourceTag.
		// Results are handled on the UI thread. A response with no data only hides the loading
		// view and stays on this screen.
		IdentityHashMap<String, Object> fileMapParam = new IdentityHashMap<>();
		//每个文件用单独的键对象，以便提交多个file[]参数
		for(int i = 0; i < path.size(); i++){
			fileMapParam.put(new String("file[]"), new File(path.get(i)));
		}
		// A sourceTag other than 1, 2 or 3 sends no "type" entry.
		if (sourceTag==1) {//旅店
			fileMapParam.put("type","hotel");
		}else if (sourceTag==3) {//服务
			fileMapParam.put("type","keeper");
		}else if (sourceTag==2) {//接机司机
			fileMapParam.put("type","car");
		}
		HttpUtil.upload("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader",fileMapParam,new RequestCallBack<UploadPhotoResponseBean>() {
			public void onSuccess(final UploadPhotoResponseBean bean) {
				super.onSuccess(bean);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						if (bean.data!=null&&bean.data.size()>0) {
							ToastUtil.show(UploadHouseImageActivity.this, "图片上传成功！");
							// Results are paired by position with local entries only: j advances
							// only past non-"http:" entries. For example, [remote A, local B,
							// local C] with two results gives B result 0 and C result 1. Paired
							// entries get the server id and cdn_path, and the cover is prepended.
							if (uploadTag>0) {
								for (int i = 0,j=0; i < imageList.size(); i++) {
									String imgPath = imageList.get(i).getImgPath();
									if (!imgPath.contains("http:")&&j<bean.data.size()) {
										imageList.get(i).setImgId(Integer.valueOf(bean.data.get(j).file_id));
										imageList.get(i).setImgPath(bean.data.get(j).cdn_path);
										j++;
									}
								}
								PubHouseUploadBean temp=new PubHouseUploadBean();
								temp.setImgId(imageId);
								temp.setImgPath(imagePath);
								imageList.add(0, temp);
								Intent intent=new Intent();
								intent.putParcelableArrayListExtra("uploadHotelResult", imageList);
								setResult(RESULT_OK,intent);
								finish();
							}else {
								List<PubHouseUploadBean> list = new ArrayList<PubHouseUploadBean>();
								// Stored grid rows are deleted before the new ones are built, so
								// the stored grid ends up holding only the rows inserted below.
								houseUploadDao.deleteByPubId(pubId, 0);
								// Equal counts: every grid entry gets a row with its own path and
								// the id of the result at the same index.
								if (bean.data.size()==imageList.size()) {
									System.out.println("====本地草稿提交====");
									for (int i = 0; i < imageList.size(); i++) {
										PubHouseUploadBean temp = new PubHouseUploadBean();
										temp.setImgPath(imageList.get(i).getImgPath());
										temp.setIsTitle(0);
										temp.setImgId(Integer.valueOf(bean.data.get(i).file_id));
										temp.setPubHouseId(pubId);
										list.add(temp);
									}
								}
								// More entries than results: only the first bean.data.size()
								// entries get rows. For example, 3 entries and 2 results store
								// entries 0 and 1. If results outnumber entries, neither branch
								// runs and no grid rows are inserted.
								if (imageList.size()>bean.data.size()) {
									for (int i = 0; i < bean.data.size(); i++) {
										PubHouseUploadBean temp = new PubHouseUploadBean();
										temp.setImgPath(imageList.get(i).getImgPath());
										temp.setIsTitle(0);
										temp.setImgId(Integer.valueOf(bean.data.get(i).file_id));
										temp.setPubHouseId(pubId);
										list.add(temp);
									}
								}
								houseUploadDao.insertList(list);
								if (sourceTag==1) {//旅店
									houseDao.updateImageState(pubId, 1);
								}else if (sourceTag==3) {//服务
									serviceDao.updateImageState(pubId, 1);
								}else if (sourceTag==2) {//接机
									carDao.updateImageState(pubId, 1);
								}
								baseDao.updateImageState(pubId, 1);
								Intent intent=new Intent(UploadHouseImageActivity.this,PubHouseActivity.class);
								setResult(RESULT_OK,intent);
								finish();
							}
						}

					}
				});
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
					}
				});
			}
		});
	}

	private void ensureDirectories() {
		// Creates nothing when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(StoragePaths.APP_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			File imageFile = new File(StoragePaths.IMAGE_DIR);
			if (!imageFile.exists()) {
				imageFile.mkdirs();
			}
		}
	}

	/**
	 * Grid adapter with one cell per image plus a final add cell, so getCount is the list size
	 * plus one and an empty list still shows the add cell.
	 */
	public class UploadImageAdapter extends BaseAdapter {
		private ArrayList<PubHouseUploadBean> imageList;

		private UploadImageAdapter(ArrayList<PubHouseUploadBean> imageList) {
			this.imageList = imageList;
		}

		public void setImageList(ArrayList<PubHouseUploadBean> imageList){
			this.imageList = imageList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return imageList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pubhouse_upload_image, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_iv_image);
				viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.id_ll_bottom);
				viewHolder.deleteView = (TextView) convertView.findViewById(R.id.id_tv_delete);
				viewHolder.updateView = (TextView) convertView.findViewById(R.id.id_tv_update);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.id_pb);
				viewHolder.gridItemLayout = (RelativeLayout) convertView.findViewById(R.id.rlGridViewContains);
				ViewGroup.LayoutParams params = viewHolder.gridItemLayout.getLayoutParams();
				params.height = itemHeight;
				viewHolder.gridItemLayout.setLayoutParams(params);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Cell content is bound only when position equals the parent's current child count.
			// Otherwise a reused view keeps whatever it last showed.
			if (parent.getChildCount() == position) {
				if (position == imageList.size()) {
					viewHolder.imageView
							.setImageResource(R.mipmap.icon_add_image);
					viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
					viewHolder.progressBar.setVisibility(View.GONE);
					viewHolder.bottomLayout.setVisibility(View.GONE);
				} else {
					viewHolder.bottomLayout.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
					x.image().bind(viewHolder.imageView,this.imageList.get(position).getImgPath());
				}
			}
			viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the one captured at bind time. The same index is removed from
					// both lists, then the grid is redrawn.
					UploadHouseImageActivity.this.imageList.remove(position);
					UploadHouseImageActivity.this.pathList.remove(position);
					adapter.setImageList(UploadHouseImageActivity.this.imageList);
				}
			});
			// The update button opens the photo wall with no extras.
			viewHolder.updateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UploadHouseImageActivity.this,PhotoWallActivity.class);
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the add cell reacts to a tap. It passes pathList so the photo wall
					// receives the paths already in the grid.
					if (position == imageList.size()) {
						Intent intent = new Intent(UploadHouseImageActivity.this,PhotoWallActivity.class);
						intent.putStringArrayListExtra("list", pathList);
						startActivity(intent);
					}
				}
			});
			if (parent instanceof CustomGridView) {
				CustomGridView gridView = (CustomGridView) parent;
				if (gridView.isOnMeasure) {
					
				}
			}
			return convertView;
		}

		/**
		 * Holds a cell's child views in the convertView tag, so a recycled cell skips the
		 * findViewById calls.
		 */
		public class ViewHolder {
			public ProgressBar progressBar;
			public ImageView imageView;
			public TextView updateView;
			public TextView deleteView;
			public LinearLayout bottomLayout;
			public RelativeLayout gridItemLayout;
		}
	}

	/**
	 * Lists of different sizes give false at once, and two empty lists give true. Equal-sized
	 * lists are sorted in place by PubHouseUploadBean's natural order and then compared path by
	 * path, returning false at the first mismatch.
	 */
	public static <T extends Comparable<PubHouseUploadBean>> boolean isSameImageList(
			List<PubHouseUploadBean> list1, List<PubHouseUploadBean> list2) {
		boolean same = false;
		if (list1.size() == list2.size()) {
			Collections.sort(list1);
			Collections.sort(list2);
			for (int i = 0; i < list1.size(); i++) {
				if (!(list1.get(i).getImgPath()).equals(list2.get(i).getImgPath())) {
					return same;
				}
			}
			same = true;
		}
		return same;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent with code CODE_PATHS changes the grid; any other code is ignored.
		int code = intent.getIntExtra("code", -1);
		boolean isNeedRefresh = false;
		if (code == PhotoWallActivity.CODE_PATHS) {
			List<String> list = intent.getStringArrayListExtra("paths");
			for (int j = 0; j < list.size(); j++) {
				// Paths already in pathList are skipped, so picking the same photo twice does not
				// duplicate it. New beans are grid images (isTitle 0) marked as selected.
				if (!this.pathList.contains(list.get(j))) {
					PubHouseUploadBean bean = new PubHouseUploadBean();
					bean.setImgPath(list.get(j));
					bean.setPubHouseId(pubId);
					bean.setIsTitle(0);
					bean.setSelected(1);
					imageList.add(bean);
					pathList.add(list.get(j));
					isNeedRefresh = true;
				}
			}
			// The grid is redrawn only when at least one new path was added.
			if (isNeedRefresh) {
				adapter.setImageList(imageList);
			}
		}
	}
}
