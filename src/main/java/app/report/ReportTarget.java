package app.report;

import com.garrivik.milestone.models.Post;

/**
 * Contract for a report action: it accepts a reason type and exposes its post.
 */
public interface ReportTarget {
  
  void submitReason(String reasonType);
  
  Post getPost();
  
}
