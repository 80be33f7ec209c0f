package com.torrerix.publicsdk

/** How the SDK runs: MONETIZE shows ads and replays events; REVIEW turns both off. */
enum class SDKMode { MONETIZE, REVIEW }
