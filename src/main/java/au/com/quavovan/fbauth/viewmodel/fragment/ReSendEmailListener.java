/*
 * Deprecated callback through which a host is asked to send an email again.
 */
package au.com.quavovan.fbauth.viewmodel.fragment;

@Deprecated
public interface ReSendEmailListener {

    void reSendEamil();
}
