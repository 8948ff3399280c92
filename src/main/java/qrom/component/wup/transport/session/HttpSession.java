package qrom.component.wup.transport.session;

import java.util.Locale;
import java.util.Map;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.utils.StringUtil;

/**
 * Base for one HTTP exchange started through run(). Subclasses supply execute and abort and hand
 * their outcome to notifyResult.
 */
public abstract class HttpSession
  implements Runnable
{
  private static final String TAG = "e";
  protected static int defaultTimeout = 15000;
  protected static int longTimeout = 45000;
  protected static final byte[] signKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  protected static int shortTimeout = 30000;
  protected volatile boolean cancelled;
  private long costTime;
  private long responseSize;
  protected long sessionId;
  protected SessionCallback callback;
  protected SessionRequest request;
  protected RouteChooser routeChooser;
  protected long startTime;
  
  /**
   * A request with an empty guid or empty postData is rejected, so subclasses can rely on both. A
   * null request fails with NullPointerException at the guid check. startTime is taken here, so
   * costTime also counts the wait before run.
   */
  public HttpSession(long paramLong, SessionRequest paramSessionRequest, RouteChooser paramRouteChooser, SessionCallback paramSessionCallback)
  {
    if (StringUtil.isEmpty(paramSessionRequest.getGuid())) {
      throw new IllegalArgumentException("SessionRequest's guid should not be null or empty");
    }
    if ((paramSessionRequest.getPostData() == null) || (paramSessionRequest.getPostData().length <= 0)) {
      throw new IllegalArgumentException("SessionRequest's postData should not be null or empty");
    }
    this.sessionId = paramLong;
    this.request = paramSessionRequest;
    this.callback = paramSessionCallback;
    this.routeChooser = paramRouteChooser;
    this.startTime = System.currentTimeMillis();
  }
  
  protected abstract void abort();
  
  protected abstract void execute();
  
  public abstract long getCostTime();
  
  public abstract long getElapsedTime();
  
  /**
   * The null check stays because SessionRequest is mutable: setPostData can clear the array after
   * the constructor has checked it.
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
    return this.responseSize;
  }
  
  public abstract long getTimeout();
  
  /**
   * Only the first call sets the flag and calls abort. Repeated cancels do nothing.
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
  protected synchronized void notifyResult(HttpResponse paramHttpResponse, int paramInt, String paramString)
  {
    if (this.cancelled) {
      return;
    }
    // responseSize changes only when a body exists; otherwise it keeps its earlier value,
    // initially 0.
    if ((paramHttpResponse != null) && (paramHttpResponse.getBody() != null)) {
      this.responseSize = paramHttpResponse.getBody().length;
    }
    if (this.callback != null)
    {
      // Exceptions from the callback are logged and swallowed so they never reach the caller of
      // notifyResult.
      try
      {
        SessionResult localSessionResult = new SessionResult();
        localSessionResult.setResultCode(paramInt);
        localSessionResult.setMessage(paramString);
        localSessionResult.setResponse(paramHttpResponse);
        this.callback.onSessionComplete(this, localSessionResult);
      }
      catch (Throwable localThrowable)
      {
        QRomLog.e(TAG, localThrowable.getMessage(), localThrowable);
      }
      // Clearing the callback makes later calls skip delivery. They can still update responseSize.
      this.callback = null;
      return;
    }
  }
  
  @Override
  public void run()
  {
    // A session cancelled before it starts never runs execute, and its callback is never notified.
    if (this.cancelled) {
      return;
    }
    // time between creation and the start of execution
    this.costTime = System.currentTimeMillis() - this.startTime;
    execute();
  }
  
  /**
   * Invoked on whatever thread calls notifyResult, at most once per session.
   */
  public static abstract interface SessionCallback
  {
    public abstract void onSessionComplete(HttpSession paramHttpSession, SessionResult paramSessionResult);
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
      // This is a substring match after trim and lowercase, so "x-gzip" and "GZIP, deflate" both
      // count. isTransferGzip needs exactly "gzip".
      return (this.contentEncoding != null) && (this.contentEncoding.trim().toLowerCase(Locale.getDefault()).contains("gzip"));
    }
    
    public boolean isMttServer()
    {
      // The Server header must equal the value exactly, ignoring case and surrounding spaces.
      return (this.server != null) && ("mttecr2".equalsIgnoreCase(this.server.trim()));
    }
    
    public boolean isOk()
    {
      // Only 200 counts. Other 2xx codes such as 204 do not.
      return this.statusCode == 200;
    }
    
    public boolean isTransferGzip()
    {
      return (this.transferEncoding != null) && ("gzip".equalsIgnoreCase(this.transferEncoding.trim()));
    }
    
    public HttpResponse setBody(byte[] paramArrayOfByte)
    {
      this.body = paramArrayOfByte;
      return this;
    }
    
    public HttpResponse setContentEncoding(String paramString)
    {
      this.contentEncoding = paramString;
      return this;
    }
    
    public HttpResponse setCostTime(long paramLong)
    {
      this.costTime = paramLong;
      return this;
    }
    
    public HttpResponse setServer(String paramString)
    {
      this.server = paramString;
      return this;
    }
    
    public HttpResponse setStatusCode(int paramInt)
    {
      this.statusCode = paramInt;
      return this;
    }
    
    public HttpResponse setTransferEncoding(String paramString)
    {
      this.transferEncoding = paramString;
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
     * Used unless setTimeout is called. It is separate from the static timeouts of HttpSession.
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
    
    public SessionRequest setCompress(boolean paramBoolean)
    {
      this.compress = paramBoolean;
      return this;
    }
    
    public SessionRequest setGuid(String paramString)
    {
      this.guid = paramString;
      return this;
    }
    
    public SessionRequest setPostData(byte[] paramArrayOfByte)
    {
      this.postData = paramArrayOfByte;
      return this;
    }
    
    public SessionRequest setTimeout(int paramInt)
    {
      this.timeout = paramInt;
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
    
    public SessionResult setMessage(String paramString)
    {
      this.message = paramString;
      return this;
    }
    
    public SessionResult setResponse(HttpSession.HttpResponse paramHttpResponse)
    {
      this.response = paramHttpResponse;
      return this;
    }
    
    public SessionResult setResultCode(int paramInt)
    {
      this.resultCode = paramInt;
      return this;
    }
  }
}
