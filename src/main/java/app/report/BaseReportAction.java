/*
 * Builds a spam report and sends it through PostService. The report is created on the first
 * getReport call and filled with the current user id, the spot id from the cache and the reason.
 * After that the same object is reused, so the reason must be set before the first getReport call.
 */
package app.report;

import app.feed5.PostService;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ReportSpam;

public abstract class BaseReportAction implements ReportTarget {
  
  /**
   * Null until the first getReport call, then reused for every later call.
   */
  private ReportSpam report;
  Post post;
  String reason;
  
  public BaseReportAction(Post post) {
    this.post = post;
  }
  
  private void buildReport() {
    report = new ReportSpam();
    report.set_user(UserRepository.getSharedInstance().getUserId());
    report.set_channel(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
    report.set_type(reason);
  }
  
  public ReportSpam getReport() {
    if (null != report) {
      return report;
    }
    buildReport();
    return report;
  }
  
  public void sendReport() {
    PostService.getInstance().reportSpam(getReport());
  }
  
  @Override public Post getPost() {
    return post;
  }
  
  public void setReason(String reason) {
    this.reason = reason;
  }
  
}
