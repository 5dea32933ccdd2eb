package io.jalbetix.androidsdk.publication

/** A contributor of the publication manifest (author, editor, publisher, ...). */
class Contributor
