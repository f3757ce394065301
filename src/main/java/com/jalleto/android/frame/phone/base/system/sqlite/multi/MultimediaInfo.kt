/*
 * Represents one attachment record that can be built from a server JSON node, from a device Uri,
 * from org.json data or from explicit column values, and can be written back to JSON. When built
 * from a Uri, getFileInfo reads the name, path, size and type first from a resolved File and
 * otherwise from a content query, and the Uri is kept for later lookups. getFile, getUri and
 * getMimeType resolve the attachment in a fixed order: stored path, kept Uri, then an app media
 * folder chosen by isImage, isAudio or isVideo. getUri falls back to a download URL carrying the
 * attachment id and the current request token.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.multi

import android.net.Uri
import android.webkit.MimeTypeMap
import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.sqlite.annotation.AField
import com.jalleto.android.core.sqlite.annotation.ATable
import com.jalleto.android.core.sqlite.annotation.DataType
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.gw.base.system.entity.Multimedia
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.Date

@ATable(tableName = "t_multimedia")
class MultimediaInfo(

	/**
	 * 主键编号
	 */
	@field:AField(fieldName = "ATTACH_ID", id = true)
	var attachId: String?,

	/**
	 * 属于某数据的编号
	 */
	@field:AField(fieldName = "FOR_ID")
	var forId: String?,

	/**
	 * 属于哪个节点
	 */
	@field:AField(fieldName = "FOR_NODE")
	var forNode: String?,

	/**
	 * 属于哪个集合
	 */
	@field:AField(fieldName = "FOR_TABLE")
	var forTable: String?,

	/**
	 *原始名称
	 */
	@field:AField(fieldName = "NAME")
	var name: String?,

	/**
	 * 上级编号
	 */
	@field:AField(fieldName = "PARENT")
	var parent: String?,

	/**
	 * 文件路径
	 */
	@field:AField(fieldName = "PATH")
	var path: String?,

	/**
	 * 保存名称
	 */
	@field:AField(fieldName = "SAVED_NAME")
	var savedName: String?,

	/**
	 * 保存预览图名称
	 */
	@field:AField(fieldName = "SAVED_PREVIEW_NAME")
	var savedPreviewName: String?,

	/**
	 * 上传时间
	 */
	@field:AField(dataType = DataType.DATE_STRING, fieldName = "TIME", form = "yyyy-MM-dd HH:mm:ss")
	var time: Date?,

	/**
	 * 类型
	 */
	@field:AField(fieldName = "TYPE")
	var type: String?,

	/**
	 * 上传者
	 */
	@field:AField(fieldName = "USER_ID")
	var userId: String?,

	/**
	 * 文件大小
	 */
	@field:AField(fieldName = "FILE_SIZE")
	private var fileSize: Long,

	/**
	 * 自定义数据
	 */
	@field:AField(fieldName = "CUSTOM")
	var custom: String?,

	/**
	 * 附件是否上传确认
	 */
	@field:AField(fieldName = "CONFIRM")
	var confirm: Int = 1
) : Multimedia(), Serializable {

	/**
	 * Set only by the two Uri constructors after delegation and not passed as a column, so records
	 * from JSON or the other constructors keep it null and rely on path or the download URL.
	 */
	private var privateUri: Uri? = null

	/**
	 * Read from shared BaseRequest state at call time, so download URLs use whatever token is
	 * current then.
	 */
	override fun getToken(): String? = BaseRequest.token

	/**
	 * For server nodes, parent, path, savedName and savedPreviewName stay null, fileSize is 0,
	 * custom takes the node's taskName, and confirm keeps its default of 1; absent or non-text
	 * keys give null.
	 */
	constructor(node: JsonNode) : this(
			node["attachId"]?.textValue(),
			node["forId"]?.textValue(),
			node["forNode"]?.textValue(),
			node["forTable"]?.textValue(),
			node["name"]?.textValue(),
			null,
			null,
			null,
			null,
			DateUtils.getDateByFormat(node["time"]?.textValue(), "yyyy-MM-dd HH:mm:ss"),
			node["type"]?.textValue(),
			node["userId"]?.textValue(),
			0L,
			node["taskName"]?.textValue())

	/**
	 * Same as the next constructor with forNode null; if getFileInfo returns null, name, path and
	 * type are null and size is 0.
	 */
	constructor(forId: String?, forTable: String?, uri: Uri, userId: String?) : this(forId, null, forTable, getFileInfo(uri), userId) {
		this.privateUri = uri
	}

	constructor(forId: String?, forNode: String?, forTable: String?, uri: Uri, userId: String?) : this(forId, forNode, forTable, getFileInfo(uri), userId) {
		this.privateUri = uri
	}

	/**
	 * Generates a fresh attachId and stamps the current time; confirm keeps its default of 1.
	 */
	constructor(forId: String?, forNode: String?, forTable: String?, file: FileInfo?, userId: String?) : this(
			AppUtils.getUUid(),
			forId,
			forNode,
			forTable,
			file?.name,
			null,
			file?.path,
			null,
			null,
			Date(),
			file?.type,
			userId,
			file?.size ?: 0L,
			null)

	override fun getMimeType(): String? {

		//文件类型
		if (this.type != null) {
			// Type is tried as an extension: "pdf" maps to its MIME type, while a type already
			// holding a MIME string has no mapping and is returned as is.
			return MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.type) ?: this.type
		}

		//文件后缀
		val suffix = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name?.substring(name!!.lastIndexOf(".") + 1))
		// Reached only when type is null, so the else branch yields null; the extension is the
		// text after the last dot, or the whole name when there is none, because lastIndexOf gives
		// -1.
		return if (suffix != null) {
			suffix
		} else this.type

	}

	override fun getFile(): File? {
		// Both name and attachId are required, otherwise no file is returned.
		if (this.name != null && this.attachId != null) {
			if (this.path != null) {
				val file = File(this.path!!)
				if (file.exists()) {
					return file
				}
			}
			if (this.privateUri != null) {
				val file = FileUtils.uri2File(AppData.getContext(), this.privateUri!!)
				if (file != null) {
					return file
				}
			}
			// Last resort is a File with this name in the app's picture, music or video folder,
			// not checked for existence, which is why getUri tests exists(); other types give
			// null.
			return if (isImage()) {
				File(AppPath.getAppPictureFolder(AppData.getContext()), this.name!!)
			} else if (isAudio()) {
				File(AppPath.getAppMusicFolder(AppData.getContext()), this.name!!)
			} else if (isVideo()) {
				File(AppPath.getAppVideoFolder(AppData.getContext()), this.name!!)
			} else {
				null
			}
		} else {
			return null
		}
	}

	override fun getFileName(): String {
		// Empty string instead of null when name is missing.
		return this.name ?: ""
	}

	override fun getFileSize(): Long {
		return this.fileSize
	}

	override fun getFileSuffix(): String? {
		// "photo.final.jpg" gives "jpg"; a name without a dot comes back whole; a null name gives
		// null.
		return name?.substring(name!!.lastIndexOf(".") + 1)
	}

	override fun getDownloadUrl(): String? {
		// Appends attachId and the current token as query parameters to the frServe download
		// endpoint.
		return BaseRequest.getServer("frServe").getUrl("/media/download") + "?attachId=" + attachId + "&token=" + getToken()
	}

	/**
	 * Order is kept Uri, then a content Uri for an existing local file, else the remote download
	 * URL.
	 */
	override fun getUri(): Uri? {
		if (this.privateUri != null) {
			return this.privateUri
		}
		val file = this.getFile()
		return if (file != null && file!!.exists()) {
			FileUtils.file2Uri(AppData.getContext(), file!!)
		} else {
			Uri.parse(this.getDownloadUrl())
		}
	}

	/**
	 * Writes all fifteen columns under their property names, time as yyyy-MM-dd HH:mm:ss;
	 * JSONObject.put drops keys whose value is null, and privateUri is never written.
	 */
	@Throws(JSONException::class)
	fun toJson(): JSONObject {
		val json = JSONObject()
		json.put("attachId", attachId)
		json.put("forId", forId)
		json.put("forNode", forNode)
		json.put("forTable", forTable)
		json.put("name", name)
		json.put("parent", parent)
		json.put("path", path)
		json.put("savedName", savedName)
		json.put("savedPreviewName", savedPreviewName)
		json.put("time", DateUtils.getStringByFormat(time, "yyyy-MM-dd HH:mm:ss"))
		json.put("type", type)
		json.put("userId", userId)
		json.put("fileSize", fileSize)
		json.put("custom", custom)
		json.put("confirm", confirm)
		return json
	}

	companion object {

		/**
		 * Keeps input order; records with a null forNode never match.
		 */
		fun filterMultimedia(forNode: String, dataList: List<MultimediaInfo>): List<MultimediaInfo> {
			val limitDataList = ArrayList<MultimediaInfo>()
			for (minfo in dataList) {
				if ((forNode == minfo.forNode)) {
					limitDataList.add(minfo)
				}
			}
			return limitDataList
		}

		/**
		 * Absent keys come back as empty strings rather than null, and missing fileSize or confirm
		 * become 0, unlike the constructor default of 1 for confirm.
		 */
		fun fromJson(obj: JSONObject): MultimediaInfo {
			return MultimediaInfo(
					obj.optString("attachId"),
					obj.optString("forId"),
					obj.optString("forNode"),
					obj.optString("forTable"),
					obj.optString("name"),
					obj.optString("parent"),
					obj.optString("path"),
					obj.optString("savedName"),
					obj.optString("savedPreviewName"),
					DateUtils.getDateByFormat(obj.optString("time"), "yyyy-MM-dd HH:mm:ss"),
					obj.optString("type"),
					obj.optString("userId"),
					obj.optLong("fileSize"),
					obj.optString("custom"),
					obj.optInt("confirm"))
		}

		fun getFileInfo(uri: Uri): FileInfo? {
			val file = FileUtils.uri2File(AppData.getContext(), uri)
			if (file != null) {
				// For a resolvable File, type is the extension mapped to a MIME type, or the bare
				// extension when unmapped.
				val type = file.name.substring(file.name.lastIndexOf(".") + 1)
				// 后缀能转成 MIME 类型时用 MIME 类型，否则保留后缀
				return FileInfo(file.name, file.path, file.length(),
						MimeTypeMap.getSingleton().getMimeTypeFromExtension(type) ?: type)
			}
			// Otherwise reads mime_type, _data, _size and _display_name from the first row of a
			// content query; absent columns give null or 0, and a null cursor or empty result
			// returns null.
			val cursor = AppData.getContext().contentResolver.query(uri,
					null, null, null, null)
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					val type = cursor.getColumnIndex("mime_type").let { if (it >= 0) cursor.getString(it) else null }
					val path = cursor.getColumnIndex("_data").let { if (it >= 0) cursor.getString(it) else null }
					val size = cursor.getColumnIndex("_size").let { if (it >= 0) cursor.getLong(it) else 0L }
					val name = cursor.getColumnIndex("_display_name").let { if (it >= 0) cursor.getString(it) else null }
					// Closed before returning on both the found and the empty path.
					cursor.close()
					return FileInfo(name, path, size, type)
				}
				cursor.close()
			}
			return null
		}
	}
}
