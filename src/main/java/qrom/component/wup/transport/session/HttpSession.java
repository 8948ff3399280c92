/*
 * Base for one HTTP request run on a worker thread: it checks the request at construction, records
 * when it was made, and in run skips work if already cancelled, otherwise measures queue delay and
 * calls the subclass's execute. Subclasses report back through notifyResult, which hands a
 * SessionResult to the callback, while cancel may come from another thread, stops delivery and
 * calls abort. The nested classes hold the request settings, the parsed response and the result
 * passed to the callback.
 */
package qrom.component.wup.transport.session;

import java.util.Locale;
import java.util.Map;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.utils.StringUtil;

public abstract class HttpSession
  implements Runnable
{
  private static final String TAG = "e";
  /**
   * Timeout constants, in milliseconds; they are static and not final, so changing one affects
   * every session.
   */
  protected static int defaultTimeout = 15000;
  protected static int longTimeout = 45000;
  protected static final byte[] signKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  protected static int shortTimeout = 30000;
  /**
   * Volatile so run can check it without taking the lock that cancel and notifyResult use.
   */
  protected volatile boolean cancelled;
  private long costTime;
  private long responseSize;
  protected long sessionId;
  protected SessionCallback callback;
  protected SessionRequest request;
  protected RouteChooser routeChooser;
  protected long startTime;
  
  /**
   * Rejects a request with an empty guid or empty post data; a null request fails with
   * NullPointerException at the first check.
   */
  public HttpSession(long sessionId, SessionRequest request, RouteChooser routeChooser, SessionCallback callback)
  {
    if (StringUtil.isEmpty(request.getGuid())) {
      throw new IllegalArgumentException("SessionRequest's guid should not be null or empty");
    }
    if ((request.getPostData() == null) || (request.getPostData().length <= 0)) {
      throw new IllegalArgumentException("SessionRequest's postData should not be null or empty");
    }
    this.sessionId = sessionId;
    this.request = request;
    this.callback = callback;
    this.routeChooser = routeChooser;
    // Start of the queue delay that run measures.
    this.startTime = System.currentTimeMillis();
  }
  
  protected abstract void abort();
  
  protected abstract void execute();
  
  public abstract long getCostTime();
  
  public abstract long getElapsedTime();
  
  /**
   * Size in bytes of the post data, which the constructor requires to be non-empty unless it is
   * replaced later through the request's setter.
   */
  public long getRequestSize()
  {
    if (this.request.getPostData() == null) {
      return 0L;
    }
    return this.request.getPostData().length;
  }
  
  public abstract RouteInfo getRouteInfo();
  
  public long getSessionId()
  {
    return this.sessionId;
  }
  
  public long getResponseSize()
  {
    // Stays zero until notifyResult receives a response with a body.
    return this.responseSize;
  }
  
  public abstract long getTimeout();
  
  /**
   * Package-private; the flag is set under the lock so only the first call goes on to abort, while
   * abort itself runs outside the lock.
   */
  void cancel()
  {
    synchronized (this)
    {
      if (this.cancelled) {
        return;
      }
      this.cancelled = true;
    }
    abort();
    QRomLog.d(TAG, "HttpSession cancelled, mSessionId=" + this.sessionId);
  }
  
  // Delivers the result to the callback at most once; ignored after cancellation.
  protected synchronized void notifyResult(HttpResponse response, int resultCode, String message)
  {
    if (this.cancelled) {
      return;
    }
    if ((response != null) && (response.getBody() != null)) {
      // Measured before the callback, and only when a body is present; a cancelled session never
      // updates it.
      this.responseSize = response.getBody().length;
    }
    if (this.callback != null)
    {
      try
      {
        SessionResult result = new SessionResult();
        result.setResultCode(resultCode);
        result.setMessage(message);
        result.setResponse(response);
        // A throwing callback is logged and swallowed, so the callback is still cleared below.
        this.callback.onSessionComplete(this, result);
      }
      catch (Throwable throwable)
      {
        QRomLog.e(TAG, throwable.getMessage(), throwable);
      }
      // Clearing the callback makes any later call skip delivery.
      this.callback = null;
      return;
    }
  }
  
  @Override
  public void run()
  {
    // A session cancelled before a worker picks it up never executes.
    if (this.cancelled) {
      return;
    }
    // time between creation and the start of execution
    this.costTime = System.currentTimeMillis() - this.startTime;
    execute();
  }
  
  /**
   * Called from notifyResult, on whichever thread calls it, while holding the session's lock.
   */
  public static abstract interface SessionCallback
  {
    public abstract void onSessionComplete(HttpSession httpSession, SessionResult result);
  }
  
  public static class HttpResponse
  {
    private byte[] body;
    private String contentEncoding;
    private long costTime;
    private String server;
    private int statusCode;
    private String transferEncoding;
    
    public byte[] getBody()
    {
      return this.body;
    }
    
    public int getStatusCode()
    {
      return this.statusCode;
    }
    
    public boolean isGzipEncoded()
    {
      // Substring match, so a value like "x-gzip" or "gzip, deflate" also counts.
      return (this.contentEncoding != null) && (this.contentEncoding.trim().toLowerCase(Locale.getDefault()).contains("gzip"));
    }
    
    public boolean isMttServer()
    {
      // Compares against one fixed server name, ignoring case and surrounding whitespace.
      return (this.server != null) && ("mttecr2".equalsIgnoreCase(this.server.trim()));
    }
    
    public boolean isOk()
    {
      // Only 200 counts; other 2xx codes such as 204 do not.
      return this.statusCode == 200;
    }
    
    public boolean isTransferGzip()
    {
      // Exact match after trimming, unlike isGzipEncoded.
      return (this.transferEncoding != null) && ("gzip".equalsIgnoreCase(this.transferEncoding.trim()));
    }
    
    public HttpResponse setBody(byte[] body)
    {
      this.body = body;
      return this;
    }
    
    public HttpResponse setContentEncoding(String contentEncoding)
    {
      this.contentEncoding = contentEncoding;
      return this;
    }
    
    public HttpResponse setCostTime(long costTime)
    {
      this.costTime = costTime;
      return this;
    }
    
    public HttpResponse setServer(String server)
    {
      this.server = server;
      return this;
    }
    
    public HttpResponse setStatusCode(int statusCode)
    {
      this.statusCode = statusCode;
      return this;
    }
    
    public HttpResponse setTransferEncoding(String transferEncoding)
    {
      this.transferEncoding = transferEncoding;
      return this;
    }
  }
  
  public static class SessionRequest
  {
    private boolean compress = false;
    private String guid;
    private Map<String, String> headers;
    private byte[] postData;
    /**
     * Milliseconds; defaults to 60000 and is separate from the static timeouts above.
     */
    private int timeout = 60000;
    
    public String getGuid()
    {
      return this.guid;
    }
    
    public Map<String, String> getHeaders()
    {
      return this.headers;
    }
    
    public byte[] getPostData()
    {
      return this.postData;
    }
    
    public int getTimeout()
    {
      return this.timeout;
    }
    
    public boolean isCompress()
    {
      return this.compress;
    }
    
    public SessionRequest setCompress(boolean compress)
    {
      this.compress = compress;
      return this;
    }
    
    public SessionRequest setGuid(String guid)
    {
      this.guid = guid;
      return this;
    }
    
    public SessionRequest setPostData(byte[] postData)
    {
      this.postData = postData;
      return this;
    }
    
    public SessionRequest setTimeout(int timeout)
    {
      this.timeout = timeout;
      return this;
    }
  }
  
  public static class SessionResult
  {
    private String message;
    private int resultCode;
    private HttpSession.HttpResponse response;
    
    public String getMessage()
    {
      return this.message;
    }
    
    public HttpSession.HttpResponse getResponse()
    {
      return this.response;
    }
    
    public int getResultCode()
    {
      return this.resultCode;
    }
    
    public SessionResult setMessage(String message)
    {
      this.message = message;
      return this;
    }
    
    public SessionResult setResponse(HttpSession.HttpResponse response)
    {
      this.response = response;
      return this;
    }
    
    public SessionResult setResultCode(int resultCode)
    {
      this.resultCode = resultCode;
      return this;
    }
  }
}
