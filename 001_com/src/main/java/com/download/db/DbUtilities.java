/*
 * Package-private class with no members.
 */
package com.download.db;

class DbUtilities {
}
