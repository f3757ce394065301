package com.jalleto.android.gw.base.system.entity

/**
 * ERROR is separate from NONE, so a failed upload can be told apart from one never started.
 */
enum class UploadStatus {

	/**
	 * 未上传
	 */
	NONE,
	/**
	 * 上传中
	 */
	UPLOAD_ING,
	/**
	 * 已上传
	 */
	UPLOADED,
	/**
	 * 上传异常
	 */
	ERROR
}
