package io.jalbetix.androidsdk.publication

/** The collections or series a publication of the manifest belongs to. */
class BelongsTo
