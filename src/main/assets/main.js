/*
 * GM-WebView page script. HtmlInjector puts it at the top of every HTML page; it sends the page's
 * request bodies and WebSockets to the app's OkHttp clients through the Java bridges:
 * _ajaxBridge (XHR and fetch bodies), _wsBridge (WebSockets), _fileBridge (files the app knows),
 * _logBridge (logs). The app calls back progressCallback, wsOnopen, wsOnmessage, wsOnclosed,
 * wsOnerror and iframeRedirect.
 */
(function () {
  if (window.__koalGmWebView) return;
  window.__koalGmWebView = true;

  var BODY_METHODS = { POST: 1, PUT: 1, PATCH: 1, DELETE: 1 };
  var seq = 0;

  function newId(prefix) {
    return prefix + '-' + Date.now().toString(36) + '-' + (++seq);
  }

  function log(level, msg) {
    try { window._logBridge && window._logBridge[level](String(msg)); } catch (e) { /* no log */ }
  }

  function withParam(url, key, value) {
    var u = new URL(String(url), location.href);
    u.searchParams.append(key, value);
    return u.toString();
  }

  function toBase64(buffer) {
    var bytes = new Uint8Array(buffer), s = '';
    for (var i = 0; i < bytes.length; i += 0x8000) {
      s += String.fromCharCode.apply(null, bytes.subarray(i, i + 0x8000));
    }
    return btoa(s);
  }

  function fromBase64(b64) {
    var s = atob(b64), bytes = new Uint8Array(s.length);
    for (var i = 0; i < s.length; i++) bytes[i] = s.charCodeAt(i);
    return bytes;
  }

  function fileMeta(f) {
    return {
      lastModified: f.lastModified || 0,
      lastModifiedDate: f.lastModifiedDate ? String(f.lastModifiedDate) : '',
      name: f.name || '',
      size: f.size,
      type: f.type || '',
      webkitRelativePath: f.webkitRelativePath || ''
    };
  }

  function readBlob(blob, done, fail) {
    var reader = new FileReader();
    reader.onload = function () { done(reader.result); };
    reader.onerror = function () { fail(reader.error); };
    reader.readAsArrayBuffer(blob);
  }

  // A File the app was given (KoalWebViewClient.addFileUri) goes as its metadata and is read on
  // the app side; any other Blob goes as Base64 bytes with its metadata.
  function blobBody(blob, done, fail) {
    var meta = fileMeta(blob);
    if (typeof File !== 'undefined' && blob instanceof File &&
        window._fileBridge && window._fileBridge.hasFile(JSON.stringify(meta))) {
      done('File', meta);
      return;
    }
    readBlob(blob, function (buffer) {
      done('Blob', JSON.stringify({ blobValue: toBase64(buffer), blobMeta: JSON.stringify(meta) }));
    }, fail);
  }

  // Calls done({type, body, contentType, force}) with the form BodyFactory parses; at once when no
  // reading is needed.
  function convert(body, done, fail) {
    fail = fail || function (e) { log('logError', 'body: ' + e); };
    if (typeof body === 'string') {
      done({ type: 'String', body: body, contentType: 'text/plain;charset=UTF-8' });
    } else if (typeof URLSearchParams !== 'undefined' && body instanceof URLSearchParams) {
      done({ type: 'String', body: body.toString(), contentType: 'application/x-www-form-urlencoded;charset=UTF-8' });
    } else if (body instanceof ArrayBuffer || ArrayBuffer.isView(body)) {
      var bytes = body instanceof ArrayBuffer ? body : new Uint8Array(body.buffer, body.byteOffset, body.byteLength);
      done({ type: 'Base64', body: toBase64(bytes) });
    } else if (typeof Blob !== 'undefined' && body instanceof Blob) {
      blobBody(body, function (type, value) {
        done({ type: type, body: type === 'File' ? JSON.stringify(value) : value, contentType: body.type || null });
      }, fail);
    } else if (typeof FormData !== 'undefined' && body instanceof FormData) {
      var entries = [], parts = [];
      body.forEach(function (value, name) { entries.push([name, value]); });
      var next = function (i) {
        if (i === entries.length) {
          var boundary = '----KoalFormBoundary' + Math.random().toString(36).slice(2);
          done({ type: 'FormData', body: JSON.stringify(parts), contentType: 'multipart/form-data; boundary=' + boundary, force: true });
          return;
        }
        var name = entries[i][0], value = entries[i][1];
        if (typeof value === 'string') {
          parts.push({ type: 'String', partName: name, partValue: value });
          next(i + 1);
        } else {
          blobBody(value, function (type, partValue) {
            parts.push({ type: type, partName: name, partValue: partValue });
            next(i + 1);
          }, fail);
        }
      };
      next(0);
    } else {
      done({ type: 'String', body: String(body), contentType: 'text/plain;charset=UTF-8' });
    }
  }

  // ---- XMLHttpRequest and fetch: the body goes to _ajaxBridge under the koal-request id ----
  var xhrs = {};
  if (window._ajaxBridge) {
    var XHR = XMLHttpRequest.prototype, xhrOpen = XHR.open, xhrSend = XHR.send,
      xhrSetHeader = XHR.setRequestHeader, xhrAbort = XHR.abort;

    XHR.open = function (method, url) {
      var args = Array.prototype.slice.call(arguments);
      this._koalId = null;
      this._koalHeaders = {};
      if (BODY_METHODS[String(method).toUpperCase()]) {
        this._koalId = newId('ajax');
        args[1] = withParam(url, 'koal-request', this._koalId);
      }
      return xhrOpen.apply(this, args);
    };

    XHR.setRequestHeader = function (name, value) {
      if (this._koalHeaders) this._koalHeaders[String(name).toLowerCase()] = value;
      return xhrSetHeader.apply(this, arguments);
    };

    XHR.send = function (body) {
      var xhr = this, id = xhr._koalId;
      if (!id || body == null) return xhrSend.apply(xhr, arguments);
      convert(body, function (c) {
        window._ajaxBridge.customAjax(id, c.type, c.body);
        if (c.contentType && (c.force || !('content-type' in xhr._koalHeaders))) {
          xhrSetHeader.call(xhr, 'Content-Type', c.contentType);
        }
        xhrs[id] = xhr;
        xhr.addEventListener('loadend', function () { delete xhrs[id]; });
        xhrSend.call(xhr);
      });
    };

    XHR.abort = function () {
      if (this._koalId) window._ajaxBridge.cancel(this._koalId);
      return xhrAbort.apply(this, arguments);
    };

    var nativeFetch = window.fetch;
    if (nativeFetch) {
      window.fetch = function (input, init) {
        init = init || {};
        var isRequest = typeof Request !== 'undefined' && input instanceof Request;
        var method = String(init.method || (isRequest ? input.method : 'GET')).toUpperCase();
        if (!BODY_METHODS[method] || init.body == null) return nativeFetch.apply(this, arguments);
        var id = newId('fetch'), url = withParam(isRequest ? input.url : input, 'koal-request', id);
        return new Promise(function (resolve, reject) {
          convert(init.body, function (c) {
            window._ajaxBridge.customAjax(id, c.type, c.body);
            var headers = new Headers(init.headers || (isRequest ? input.headers : undefined));
            if (c.contentType && (c.force || !headers.has('Content-Type'))) headers.set('Content-Type', c.contentType);
            var options = {};
            for (var k in init) if (k !== 'body') options[k] = init[k];
            options.method = method;
            options.headers = headers;
            if (init.signal) init.signal.addEventListener('abort', function () { window._ajaxBridge.cancel(id); });
            nativeFetch.call(window, url, options).then(resolve, reject);
          }, reject);
        });
      };
    }
  }

  // Upload progress of a body sent through _ajaxBridge.
  window.progressCallback = function (id, lengthComputable, total, loaded) {
    var xhr = xhrs[id];
    if (!xhr) return false;
    xhr.upload.dispatchEvent(new ProgressEvent('progress', { lengthComputable: lengthComputable, total: total, loaded: loaded }));
    return true;
  };

  // ---- WebSocket over _wsBridge ----
  var sockets = {};
  if (window._wsBridge) {
    var KoalWebSocket = function (url, protocols) {
      var target = document.createDocumentFragment();
      this.addEventListener = target.addEventListener.bind(target);
      this.removeEventListener = target.removeEventListener.bind(target);
      this.dispatchEvent = target.dispatchEvent.bind(target);
      this.url = new URL(String(url), location.href).toString().replace(/^http/, 'ws');
      this.readyState = 0;
      this.protocol = '';
      this.extensions = '';
      this.binaryType = 'blob';
      this.onopen = this.onmessage = this.onclose = this.onerror = null;
      this._id = newId('ws');
      this._queue = Promise.resolve();
      sockets[this._id] = this;
      window._wsBridge.connect(this._id, this.url, protocols == null ? '' : [].concat(protocols).join(', '));
    };
    KoalWebSocket.CONNECTING = KoalWebSocket.prototype.CONNECTING = 0;
    KoalWebSocket.OPEN = KoalWebSocket.prototype.OPEN = 1;
    KoalWebSocket.CLOSING = KoalWebSocket.prototype.CLOSING = 2;
    KoalWebSocket.CLOSED = KoalWebSocket.prototype.CLOSED = 3;

    Object.defineProperty(KoalWebSocket.prototype, 'bufferedAmount', {
      get: function () { return this.readyState === 1 ? Math.max(0, window._wsBridge.queueSize(this._id)) : 0; }
    });

    KoalWebSocket.prototype.send = function (data) {
      if (this.readyState === 0) throw new DOMException('Still in CONNECTING state.', 'InvalidStateError');
      if (this.readyState !== 1) return;
      var id = this._id;
      // Messages keep their order even when a Blob has to be read first.
      this._queue = this._queue.then(function () {
        return new Promise(function (resolve) {
          convert(data, function (c) { window._wsBridge.send(id, c.type, c.body); resolve(); },
            function (e) { log('logError', 'ws send: ' + e); resolve(); });
        });
      });
    };

    KoalWebSocket.prototype.close = function (code, reason) {
      if (this.readyState >= 2) return;
      this.readyState = 2;
      window._wsBridge.close(this._id, code || 0, reason == null ? 'undefined' : String(reason));
    };

    KoalWebSocket.prototype._fire = function (event) {
      var handler = this['on' + event.type];
      if (handler) handler.call(this, event);
      this.dispatchEvent(event);
    };

    KoalWebSocket.prototype._end = function () {
      this.readyState = 3;
      delete sockets[this._id];
      window._wsBridge.releaseWebSocket(this._id);
    };

    window.WebSocket = KoalWebSocket;
  }

  // The ws callbacks answer false for a connection the page no longer has, and the app closes it.
  window.wsOnopen = function (id, args) {
    var ws = sockets[id];
    if (!ws) return false;
    var headers = JSON.parse(args || '{}');
    ws.protocol = headers['Sec-WebSocket-Protocol'] || '';
    ws.extensions = headers['Sec-WebSocket-Extensions'] || '';
    ws.readyState = 1;
    ws._fire(new Event('open'));
    return true;
  };

  window.wsOnmessage = function (id, type, data) {
    var ws = sockets[id];
    if (!ws) return false;
    if (type === 'Base64') {
      var bytes = fromBase64(data);
      data = ws.binaryType === 'arraybuffer' ? bytes.buffer : new Blob([bytes]);
    }
    ws._fire(new MessageEvent('message', { data: data, origin: new URL(ws.url).origin }));
    return true;
  };

  window.wsOnclosed = function (id, code, reason) {
    var ws = sockets[id];
    if (!ws) return false;
    ws._end();
    ws._fire(new CloseEvent('close', { code: code, reason: reason, wasClean: true }));
    return true;
  };

  window.wsOnerror = function (id) {
    var ws = sockets[id];
    if (!ws) return false;
    ws._end();
    ws._fire(new Event('error'));
    ws._fire(new CloseEvent('close', { code: 1006, reason: '', wasClean: false }));
    return true;
  };

  // A 3xx answer to an iframe's page: the app names the iframe by its koal-iframe id.
  window.iframeRedirect = function (iframeId, url) {
    var frames = document.getElementsByTagName('iframe');
    for (var i = 0; i < frames.length; i++) {
      if ((frames[i].getAttribute('src') || '').indexOf('koal-iframe=' + iframeId) >= 0) {
        frames[i].src = withParam(url, 'koal-iframe', iframeId);
        return true;
      }
    }
    return false;
  };
})();
