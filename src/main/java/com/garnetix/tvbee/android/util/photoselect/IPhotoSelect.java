/*
 * UI contract for choosing a photo: it is handed images to display and notified of the selected
 * one.
 */
package com.garnetix.tvbee.android.util.photoselect;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;

import java.util.List;

/*
 * 选择照片的方式
 */
interface IPhotoSelect extends BaseUiInterface {
	void showPhotos(List<ImageItem> data);
	void onSelected(ImageItem item);
}
