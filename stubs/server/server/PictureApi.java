package server;

/** 图片上传（11）：文件字段 photoFile 存入内存，返回相对路径 picturePath（folderName/id.扩展名） */
final class PictureApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/picture/photoUpload", req -> {
			Req.Upload file = req.files.get("photoFile");
			if (file == null) {
				return Reply.fail("请选择图片");
			}
			String id = store.newId();
			String folder = req.get("folderName") == null || req.get("folderName").isEmpty() ? "upload" : req.get("folderName");
			String path = folder + "/" + id + extension(file.fileName);
			store.files.put(path, file.bytes);
			return Reply.ok(Store.rec("picturePath", path, "pictureId", id), "上传成功");
		});
	}

	static String extension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
	}
}
