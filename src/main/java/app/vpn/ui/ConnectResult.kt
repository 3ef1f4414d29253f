package app.vpn.ui

// What the config fetch gives ConnectVpnJob: ResultSuccess, FailedResult or one of the tags below.
interface ConnectResult

// 402: the subscription has expired
object ExpiredTag : ConnectResult

// 451: the service is not offered in the user's region
object RegionBlockedTag : ConnectResult

object FamBadTag : ConnectResult

object FamOffTag : ConnectResult

object FamUsedTag : ConnectResult
