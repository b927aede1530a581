package com.quanodex.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * A very simple cookie store that keeps its cookies in memory only.
 *
 * @see CookieStore
 */
public class InMemoryCookieStore implements CookieStore {

    private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

    @Override
    public void addCookie(Cookie cookie) {
        cookies.add(cookie);
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        // Matches are collected first and removed in a second pass, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException.
        if (!cookies.isEmpty()) {
            ArrayList<Cookie> remove = new ArrayList<Cookie>(cookies.size());
            for (Cookie cookie : cookies) {
                if (cookie.isExpired(date)) {
                    remove.add(cookie);
                }
            }
            for (Cookie cookie : remove) {
                cookies.remove(cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns the backing list itself, so changes made by the caller change the store.
        return cookies;
    }
}
