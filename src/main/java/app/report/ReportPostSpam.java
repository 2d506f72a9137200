/*
 * Reports a post as spam with the given reason and the post's id, then sends it at once.
 */
package app.report;

import com.garrivik.milestone.models.Post;

public class ReportPostSpam extends BaseReportAction {
  
  @Override public void submitReason(String reason) {
    setReason(reason);
    getReport().set_post(post.getId());
    sendReport();
  }
  
  public ReportPostSpam(Post post) {
    super(post);
  }
  
}
