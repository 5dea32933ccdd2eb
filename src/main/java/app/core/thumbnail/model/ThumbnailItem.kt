package app.core.thumbnail.model

/** An item of a list whose cover thumbnail the list's view model loads. */
interface ThumbnailItem
