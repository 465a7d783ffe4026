/*
 * Marks a user online when an HTTP session is created and offline when it is destroyed, passing
 * both changes to OnlineService. At creation the uid comes from AppContext and is stored on the
 * session under "uid", which is the only place sessionDestroyed reads it from; sessions created
 * without a uid are never tracked. Offline updates run on a small thread pool that stops when the
 * bean is disposed.
 */
package com.zennerix.game.mcat.common.session;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.annotation.Configuration;

/**
 * 记录在线和离线用户
 */
@WebListener
@Configuration
public class OnlineHttpSessionListener implements HttpSessionListener, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(OnlineHttpSessionListener.class);
    private final OnlineService onlineService;
    /**
     * With an unbounded queue the pool does not grow past its five core threads; extra offline
     * tasks wait in the queue.
     */
    private final ThreadPoolExecutor destroy = new ThreadPoolExecutor(5, 10, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("offline"));

    public OnlineHttpSessionListener(OnlineService onlineService) {
        this.onlineService = onlineService;
    }

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        // 上线时，uid有值
        String uid = AppContext.get().getUid();
        if (Objects.isNull(uid)) {
            return;
        }
        HttpSession session = se.getSession();
        // Stored so the destroy callback can recover the uid from the session alone.
        session.setAttribute("uid", uid);
        if (log.isDebugEnabled()) {
            log.debug("{} sign up", uid);
        }
        onlineService.online(uid);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        Object uid = session.getAttribute("uid");
        if (Objects.isNull(uid)) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("{} sign out", uid);
        }
        destroy.submit(() -> onlineService.offline(uid.toString()));
    }

    @Override
    public void destroy() {
        // Offline tasks still queued and not yet started are discarded and never run.
        destroy.shutdownNow();
    }
}
