/*
 * Reports a group post as spam: it stores the reason, adds the post's id and group id, then sends
 * the report.
 */
package app.report;

import com.garrivik.milestone.models.Post;

public class ReportGroupSpam extends BaseReportAction {
  
  @Override public void submitReason(String reason) {
    setReason(reason);
    getReport().set_post(post.getId());
    getReport().set_group(post.getGroupId());
    sendReport();
  }
  
  public ReportGroupSpam(Post post) {
    super(post);
  }
  
}
