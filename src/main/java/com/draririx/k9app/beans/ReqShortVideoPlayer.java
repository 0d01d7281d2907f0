package com.draririx.k9app.beans;

/**
 * The same request as the k9video package's; the k9app screens and presenters name it here.
 */
public class ReqShortVideoPlayer extends com.draririx.k9.k9video.beans.ReqShortVideoPlayer {
}
