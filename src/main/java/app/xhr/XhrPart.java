/*
 * A request body type that can also turn itself into an OkHttp multipart part, given a FileBridge.
 */
package app.xhr;

import com.zentafen.gmwebview.internal.jsbridge.FileBridge;

import okhttp3.MultipartBody;

public interface XhrPart<T> extends XhrBody<T> {
    MultipartBody.Part toPart(FileBridge file);
}
