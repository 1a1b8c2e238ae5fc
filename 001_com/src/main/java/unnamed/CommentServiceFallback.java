/*
 * Holds the loader it was built with and a fixed error message naming the comment jar. It declares
 * no methods of its own.
 */
package unnamed;

class CommentServiceFallback implements CommentService
{
    final String errorMessage;
    final CommentServiceLoader service;
    
    CommentServiceFallback(final CommentServiceLoader service) {
        super();
        this.service = service;
        this.errorMessage = "init CommentService failed,please add SocialSDK_comment.jar file";
    }
}
