/*
 * Lists the three states a content view can show: loading, content or error.
 */
package se.obtadex.widgets

enum class ContentViewState {
    LOADING, CONTENT, ERROR
}
