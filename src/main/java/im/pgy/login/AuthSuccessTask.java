/*
 * Runs once the key exchange is done and picks the next step from the activity's requestType. A
 * register request goes on to startCodeRequest; every other type goes on to requestRegisterCheck.
 */
package im.pgy.login;

/**
 * After BindingPhoneActivity's key exchange, goes on with the step that needed it.
 */
class AuthSuccessTask implements Runnable {
    final BindingPhoneActivity.PhoneAuthCallback holder;

    AuthSuccessTask(BindingPhoneActivity.PhoneAuthCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.activity.requestType == BindingPhoneActivity.CodeRequestType.register) {
            holder.activity.startCodeRequest();
        } else {
            holder.activity.requestRegisterCheck();
        }
    }
}
