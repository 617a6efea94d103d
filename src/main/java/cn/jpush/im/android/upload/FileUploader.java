/*
 * Uploads a local file to whichever storage provider the upload-token request names, either as a
 * message's media content or as a standalone file. A start method fills the shared fields and
 * calls prepareUpload, which picks a file key and asks for a token. tokenCallback then waits,
 * builds the remote path and hands the file to the qiniu or upyun uploader. Their result callbacks
 * either request a fresh token or end in finishUpload, which writes the outcome back to the
 * message's conversation, reports to the caller and clears cached progress. The fields hold one
 * upload's state, so a second start call on the same instance overwrites them.
 */
package cn.jpush.im.android.upload;

import a.d.a.a.c_2;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.manager.ConversationManager;
import cn.jpush.im.android.model.InternalConversation;
import cn.jpush.im.android.model.InternalMessage;
import cn.jpush.im.android.tasks.GetUploadTokenTask;
import cn.jpush.im.android.tasks.GetUploadTokenTask.GetTokenCallback;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads attached files to qiniu or upyun. When the upload token is rejected, a new token is requested and the
 * upload is tried again, with at most three upload attempts in total.
 */
public final class FileUploader {


    private MediaContent mediaContent;
    private String localPath;   // Attached resource file local path.
    private String remotePath;  // Remote key of the uploaded file.
    private ContentType contentType;
    private InternalMessage message;
    private BasicCallback callback;
    /**
     * Chosen once in prepareUpload and reused unchanged on every token re-request, so each retry
     * targets the same remote path.
     */
    private String fileKey;
    private a.c.a.a.b.h progressHandler;
    /**
     * Selects between the message path (conversation updates, progress notifications, dispatch
     * through CallbackDispatcher) and the plain-file path (UploadCallback given the remote path).
     */
    private boolean isMessageUpload = false;

    /**
     * The message content is cast to MediaContent, so a message whose content is not media throws
     * ClassCastException here before any upload starts.
     */
    public void startMessageUpload(final InternalMessage message, BasicCallback callback) {
        this.isMessageUpload = true;
        this.message = message;
        mediaContent = (MediaContent) this.message.getContent();
        localPath = mediaContent.getLocalPath();
        contentType = message.getContentType();
        this.callback = callback;
        prepareUpload();
    }

    /**
     * Plain files are always sent as image content, so their remote path is built from the
     * provider, the image type and the key. The callback must be an UploadCallback because
     * finishUpload casts it back to call the three-argument gotResult.
     */
    public void startFileUpload(File file, UploadCallback callback) {
        this.isMessageUpload = false;
        contentType = ContentType.image;
        localPath = file.getAbsolutePath();
        this.callback = callback;
        prepareUpload();
    }

    private void prepareUpload() {
        // A path that is set but missing fails here with 871309 before any token is requested, and
        // finishUpload then marks a message as send_fail.
        if (localPath != null && !new File(localPath).exists()) {
            finishUpload(false, 871309, "Attached file not found.");
            return;
        }

        // Message uploads derive the key from the media ID already on the content, so the same
        // message keeps the same key; plain files get a new key on each upload.
        if (isMessageUpload) {
            fileKey = StringUtils.fileKeyFromMediaId(mediaContent.getMediaID());
        } else {
            fileKey = StringUtils.createFileKey();
        }

        requestUploadToken(contentType, fileKey, localPath, tokenCallback);
    }

    /**
     * Static and free of instance state so both provider callbacks can call it again with the same
     * type, key and path; the callback passed in is this instance's tokenCallback, which holds the
     * retry count.
     */
    private static void requestUploadToken(final ContentType type, String fileKey, String localPath, GetTokenCallback callback) {

        File file = new File(localPath);
        long fileSize = file.length();
        int fileType = 1;
        try {
            // If type detection throws, fileType keeps its default of 1 and the token request
            // still goes ahead.
            fileType = a.d.a.a.c.b_2.a(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token request carries the file's lowercase hex MD5 and its length in bytes from
        // File.length().
        String md5Value = StringUtils.toHexString(FileDigest.md5(localPath)).toLowerCase();
        new GetUploadTokenTask(type, fileKey, fileType, md5Value, fileSize, callback, false).execute();
    }

    /**
     * retryCount lives in this single anonymous instance, so it counts every upload attempt made
     * by this FileUploader, including those started from the provider callbacks.
     */
    private GetTokenCallback tokenCallback = new GetTokenCallback(false) {

        int retryCount = 0;

        @Override
        public void gotResult(int status, String desc, String serviceSupplier, String uploadToken, String policy, String signature) {
            if (status == 0) {
                // Three uploads are allowed: the fourth successful token result ends the upload
                // with 871402 instead of another attempt.
                if (retryCount < 3) {
                    retryCount++;
                    try {
                        // Waits 2^retryCount seconds before every upload, including the first: 2
                        // s, then 4 s, then 8 s, so three attempts spend 14 s sleeping on the
                        // thread that delivers the token result.
                        Thread.sleep((long) (Math.pow(2, retryCount) * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (serviceSupplier.equals("qiniu")) {
                        Logger.debug();
                        a.c.a.a.b.c qiniuUploader = new a.c.a.a.b.c();
                        // The media ID is set to this path before the upload has succeeded, and
                        // stays set even if the upload later fails.
                        remotePath = "qiniu" + File.separator + contentType.toString() + File.separator + fileKey;
                        if (isMessageUpload) {
                            mediaContent.setMediaID(remotePath);
                        }
                        progressHandler = new a.c.a.a.b.h(progressCallback);
                        // Voice files are stored under the path plus .mp3, while remotePath and
                        // the media ID keep the path without the suffix.
                        if (contentType == ContentType.voice) {
                            qiniuUploader.a(localPath, remotePath + ".mp3", uploadToken, qiniuCallback, progressHandler);
                        } else {
                            qiniuUploader.a(localPath, remotePath, uploadToken, qiniuCallback, progressHandler);
                        }
                    } else if (serviceSupplier.equals("upyun")) {
                        new StringBuilder("do upload to upyun ! policy = ").append(policy).append(" signature = ")
                                .append(signature);
                        Logger.debug();
                        c_2 upyunUploader = new c_2();
                        remotePath = "upyun" + File.separator + contentType.toString() + File.separator + fileKey;
                        if (isMessageUpload) {
                            mediaContent.setMediaID(remotePath);
                        }
                        try {
                            // Only an exception thrown while starting the upyun upload is caught
                            // here; the upload's result arrives later through upyunCallback.
                            upyunUploader.a(policy, signature, contentType,
                                    localPath, upyunProgressCallback, upyunCallback);
                        } catch (Exception e) {
                            finishUpload(false, 871403, "Upload file failed.");
                            e.printStackTrace();
                        }
                    } else {
                        // Any other provider name ends the upload with 871403, with no retry.
                        Logger.warn("FileUploader", "unsupported provider! provider = " + serviceSupplier);
                        finishUpload(false, 871403, "Upload file failed.");
                    }
                } else {
                    Logger.warn("FileUploader", "authentication error ! the generated token cannot pass the authentication");

                    finishUpload(false, 871402, "Upload file failed.");
                }
            } else {
                // A failed token request passes its own status and description straight to
                // finishUpload.
                finishUpload(false, status, desc);
            }
        }
    };
    /**
     * Progress reports from the qiniu upload, forwarded only for message uploads. A value is kept
     * only when it rises above the last one and is not exactly 1, so 0.4 after 0.5 is dropped; the
     * value 1 is sent by the completion handlers after success.
     */
    private ProgressUpdateCallback progressCallback = new ProgressUpdateCallback(false) {
        double lastProgress;

        @Override
        public void onProgressUpdate(double percent) {
            if (lastProgress < percent && percent != 1) {
                lastProgress = percent;

                if (isMessageUpload) {
                    String targetId = message.getTargetID();
                    int id = message.getId();
                        String appKey = message.getTargetAppKey();
                    // The cache is updated before the notification is sent, so getProgress already
                    // holds the new value.
                    putProgress(targetId, appKey, id, percent);
                    CallbackDispatcher.notifyProgress(targetId, appKey, id, lastProgress);
                }
            }
        }
    };
    private a.c.a.a.b.g qiniuCallback = new a.c.a.a.b.g() {

        @Override
        public void a(a.c.a.a.a.g info, JSONObject response) {
            // A new token is requested only when info and info.d are both non-null and either
            // info.d equals "no token" or info.a is 401; every other result, including a null
            // info, goes to the range check below.
            if (info == null || info.d == null ||
                    (!info.d.equals("no token") && info.a != 401)) {

                // info.a from 200 to 299 counts as success; anything else fails with 871403 and is
                // not retried.
                if (info == null || info.a < 200 || info.a >= 300) {
                    finishUpload(false, 871403, "Upload file failed.");
                } else {
                    Logger.debug();
                    new StringBuilder("qiniu info = ").append(info.c).append(" response = ").append(response);
                    Logger.debug();
                    finishUpload(true, 0, "Success");
                    if (isMessageUpload) {
                        CallbackDispatcher.notifyProgress(message.getTargetID(), message.getTargetAppKey(), message.getId(), 1);
                    }
                }
            } else {
                // Token missing or rejected: request a new token and upload again.
                Logger.debug();
                // The retry goes back through tokenCallback, so it counts toward the limit of
                // three uploads and waits its back-off.
                requestUploadToken(contentType, fileKey, localPath, tokenCallback);
            }
        }
    };

    private a.d.a.a.a.b_2 upyunProgressCallback = new a.d.a.a.a.b_2() {
        double lastProgress;

        @Override
        public void a(long current, long length) {
            // Turns bytes sent into a fraction, e.g. 512 of 2048 gives 0.25, then applies the same
            // rising-and-not-1 filter as the qiniu progress callback.
            double percent = current / (length * 1.0);
            if (lastProgress < percent && percent != 1) {
                lastProgress = percent;

                if (isMessageUpload) {
                    String targetId = message.getTargetID();
                    int id = message.getId();
                    String appKey = message.getTargetAppKey();
                    putProgress(targetId, message.getTargetAppKey(), id, percent);
                    CallbackDispatcher.notifyProgress(targetId, appKey, id, percent);

                }
            }
        }
    };

    private a.d.a.a.a.a_2 upyunCallback = new a.d.a.a.a.a_2() {

        @Override
        public void a(boolean isComplete, int status) {
            // Unlike the qiniu path, the final progress of 1 is sent before finishUpload runs.
            if (isComplete) {
                if (isMessageUpload) {
                    CallbackDispatcher.notifyProgress(message.getTargetID(), message.getTargetAppKey(), message.getId(), 1);
                }
                finishUpload(true, 0, "Success");
            } else {
                // Only 401 and 403 lead to a new token request; any other failing status ends with
                // 871403.
                if (status == 401 || status == 403) {
                    Logger.debug();
                    requestUploadToken(contentType, fileKey, localPath, tokenCallback);
                } else {
                    finishUpload(false, 871403, "Upload file failed.");
                }
            }
        }
    };

    /**
     * The branch is chosen by status, not by success: status 0 records the file as uploaded on the
     * content, and any other status marks the message send_fail.
     */
    private void finishUpload(boolean success, int status, String desc) {

        if (status == 0) {
            if (isMessageUpload) {
                mediaContent.setFileUploaded(success);
                boolean result = false;
                InternalMessage msg = this.message;
                MediaContent content = this.mediaContent;
                InternalConversation conv = ConversationManager.getInstance()
                        .getConversation(msg.getTargetType(), msg.getTargetID(), msg.getTargetAppKey());
                if (conv != null) {
                    result = conv.updateMessageContent(msg, content);
                }

                // If the conversation is missing or the update fails, the method returns here, so
                // the caller's callback is never invoked and the cached progress stays.
                if (!result) {
                    Logger.warn();
                    return;
                }
            }
        } else {
            // fail to upload
            if (isMessageUpload) {
                boolean result = false;
                InternalMessage msg = this.message;
                MessageStatus send_fail = MessageStatus.send_fail;
                InternalConversation conv = ConversationManager.getInstance()
                        .getConversation(msg.getTargetType(), msg.getTargetID(), msg.getTargetAppKey());
                if (conv != null) {
                    result = conv.updateMessageStatus(msg, send_fail);
                }

                // Same early return as above: no callback and no cache removal when the send_fail
                // status cannot be stored.
                if (!result) {
                    Logger.warn();
                    return;
                }
            }
        }

        if (callback != null) {
            // Exceptions thrown by the caller's callback are caught and logged so they do not
            // escape into the upload callbacks.
            try {
                if (isMessageUpload) {
                    CallbackDispatcher.dispatch(callback, status, desc, CallbackDispatcher.ThreadMode.DEFAULT);
                } else {
                    ((UploadCallback) callback).gotResult(status, desc, remotePath);
                }
            } catch (Throwable e) {
                Logger.debug("FileUploader", "error occured in callback when do complete callback!", e);
            }
        }

        if (isMessageUpload) {
            int id = message.getId();
            String targetId = message.getTargetID();
            String appKey = message.getTargetAppKey();
            // After removal, getProgress for this message returns null.
            progressCache.remove(targetId + appKey + id);
        }
    }

    /**
     * Returns null when no progress has been recorded for the message or its upload has finished.
     */
    public static Double getProgress(String targetId, String appKey, int id) {
        return progressCache.get(targetId + appKey + id);
    }

    /**
     * Static, so shared by every uploader; keys are plain concatenations, e.g. target "u1", app
     * key "k" and id 7 give "u1k7".
     */
    private static Map<String, Double> progressCache = new HashMap<String, Double>();

    /**
     * Returns the previous value stored under the key, or null if there was none.
     */
    public static Double putProgress(String targetId, String appKey, int id, double progress) {
        return progressCache.put(targetId + appKey + id, progress);
    }

    /**
     * Callback for plain-file uploads; finishUpload calls the three-argument gotResult with
     * remotePath, which is still null on a fresh instance if the upload failed before a provider
     * was chosen.
     */
    public static abstract class UploadCallback extends BasicCallback {

        private final static String TAG = "UploadAvatarCallback";

        protected UploadCallback(boolean enableSDKErrorDialog) {
            super(enableSDKErrorDialog);
        }

        protected UploadCallback() {
        }

        /**
         * The two-argument form logs an error and forwards -1, an empty description and a null URL
         * to the three-argument form.
         */
        @Override
        public void gotResult(int status, String desc) {
            Logger.error();
            gotResult(-1, "", null);
        }

        public abstract void gotResult(final int status, final String desc, final String url);
    }
}
