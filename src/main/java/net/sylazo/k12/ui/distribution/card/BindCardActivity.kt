package net.sylazo.k12.ui.distribution.card

//绑定储蓄卡请求码
const val REQUEST_CODE_BIND_CARD = 1021
