/*
 * Takes a camera photo into an album file, then, on success, adds it to the media gallery, saves a
 * reduced JPEG copy to a cache folder and starts a FileReceive upload of the full photo path.
 * takePhoto fills mCurrentPhotoPath through createImageFile before launching the camera with
 * request code 9. onActivityResult reads that path back when the result arrives.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;

import com.quaverio.haitao.android.net.FileReceive;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.util.PictureUtilZ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestActivity extends Activity {

	private File cameracachepath;
	private String tempphotourl;
	private String mCurrentPhotoPath;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		// The cache folder sits under external storage and is created with any missing parents on
		// first launch.
		cameracachepath = new File(Environment.getExternalStorageDirectory(),
				"haitaocache/cameracache");

		if (!cameracachepath.exists()) {
			cameracachepath.mkdirs();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 9 matches the one passed in takePhoto.
		case 9:
			if (resultCode == RESULT_OK) {
				PictureUtilZ.galleryAddPic(this, mCurrentPhotoPath);
				Bitmap smallbitmap = PictureUtilZ
						.getSmallBitmap(mCurrentPhotoPath);
				// The reduced copy goes to the cache folder, but the upload below is given the
				// original full-size path.
				saveBitmapToSD(smallbitmap);
				FileReceive asyncTask = new FileReceive(
						new HaitaoNetRequestTask.HaitaoNetCallback() {

							@Override
							public void onFinished(HaitaoNetResponse arg0) {
							}

							@Override
							public void onException(HaitaoNetException arg0) {
							}

							@Override
							public void onCanceled() {
							}
						}, TestActivity.this, mCurrentPhotoPath);

				asyncTask.execute();
			} else {
				// When the camera is cancelled or fails, the empty file reserved for the photo is
				// removed.
				PictureUtilZ.deleteTempFile(mCurrentPhotoPath);
			}
			break;
		default:
			break;
		}
	}

	private void takePhoto() {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		File photoFile = null;
		try {
			photoFile = createImageFile();
			// The camera writes straight to the file, so the result intent carries no image and
			// the path must be kept in mCurrentPhotoPath.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, 9);

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "haitao_" + timeStamp + ".jpg";
		// The name follows a yyyyMMdd_HHmmss stamp, so names are distinct only to the second.
		File image = new File(PictureUtilZ.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void saveBitmapToSD(Bitmap bitmap) {

		// Named by the current millisecond, and the path is kept in tempphotourl.
		tempphotourl = cameracachepath + "/" + System.currentTimeMillis()
				+ ".jpg";
		File fImage = new File(tempphotourl);
		try {
			fImage.createNewFile();
			FileOutputStream iStream = new FileOutputStream(fImage);
			// Quality 100 keeps the JPEG at the highest setting; the size reduction comes only
			// from getSmallBitmap.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, iStream);
			iStream.close();
		} catch (IOException e) {

		}

	}

}
