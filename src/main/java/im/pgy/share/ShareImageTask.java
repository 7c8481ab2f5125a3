/*
 * Carries share's arguments onto the task queue and calls prepareShareImage there. Values pass
 * through by position, so topText carries the QR content, senderName the top content and qrContent
 * the nickname, matching the order prepareShareImage expects.
 */
package im.pgy.share;

class ShareImageTask implements Runnable{

    final String topText;
    final String imagePath;
    final String senderName;
    final String qrContent;
    final int senderCount;
    final BaseShare owner;

    ShareImageTask(BaseShare owner, String topText, String imagePath, String senderName, String qrContent, int senderCount){
        this.owner = owner;
        this.topText = topText;
        this.imagePath = imagePath;
        this.senderName = senderName;
        this.qrContent = qrContent;
        this.senderCount = senderCount;
    }

    @Override
    public void run() {
        owner.prepareShareImage(topText, imagePath, senderName, qrContent, senderCount);
    }
}
