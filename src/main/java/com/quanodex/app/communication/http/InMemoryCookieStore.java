/*
 * Keeps HTTP cookies in an in-memory list behind the HttpClient CookieStore interface. A new
 * cookie replaces any stored cookie with the same identity, clearExpired drops cookies past a
 * given date, and getCookies exposes the list itself.
 */
package com.quanodex.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

/**
 * A very simple cookie store that keeps its cookies in memory only.
 *
 * @see CookieStore
 */
public class InMemoryCookieStore implements CookieStore {

    /**
     * Nothing is persisted, and the ArrayList is not synchronized.
     */
    private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

    @Override
    public void addCookie(Cookie cookie) {
        // A cookie with the same name, domain and path replaces the stored one.
        CookieIdentityComparator identity = new CookieIdentityComparator();
        // Walks backwards so that removing index i does not shift the elements that are still to
        // be checked.
        for (int i = cookies.size() - 1; i >= 0; i--) {
            if (identity.compare(cookies.get(i), cookie) == 0) {
                cookies.remove(i);
            }
        }
        cookies.add(cookie);
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        if (!cookies.isEmpty()) {
            // Matches are collected first and removed afterwards, because removing inside a
            // for-each loop over the list would throw ConcurrentModificationException.
            ArrayList<Cookie> remove = new ArrayList<Cookie>(cookies.size());
            for (Cookie cookie : cookies) {
                if (cookie.isExpired(date)) {
                    remove.add(cookie);
                }
            }
            for (Cookie cookie : remove) {
                cookies.remove(cookie);
            }
            // True only when at least one cookie was removed.
            return !remove.isEmpty();
        }
        return false;
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns the backing list rather than a copy, so changes callers make to it change the
        // store.
        return cookies;
    }
}
